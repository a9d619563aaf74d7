/*
 * Lets a merchant burn one or more coupons by typing a coupon id and a receipt code. The first
 * entry sends a get_coupon request through SearchTask, and onTaskCompleted checks the reply. When
 * the coupon's minimum quantity needs more entries, the reply's related coupons are stored, and
 * later entries are matched locally without a new request. Once enough entries are accepted, the
 * OK_BO_BURN dialog builds a burn_coupons XML request from the paired id and receipt lists. The
 * BURN reply shows the outcome and resets the lists. showAlertDialog picks its dialog from its
 * first argument, and the shared state is moreToBurn, the four lists, coupon and response.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.model.Coupon;
import it.seat.fe.mobile.glamoodroidmerchant.model.RelatedCoupons;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.service.AlertDialogBuilder;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.task.SearchTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Incapsula il comportamento della bruciatura coupon per codice: 
 * 
 * - ricevuto il couponId chiede i dati all'avto
 * - gestisce eventuali operazioni utente alla ricezione dei dati
 *
 */
public class BurnByCodeActivity extends CoreActivity implements TaskListener {

	/**
	 * Set to true only by the PROCEDI button of the BURN_MORE dialog; while true, myClick checks
	 * entries against the stored related coupons instead of calling the server, and cleanLists
	 * sets it back to false.
	 */
	private Boolean moreToBurn;

	/**
	 * Read from the input fields on each wannaburn click; onTaskCompleted and cleanRecepit use
	 * these values later, so they always refer to the entry that started the pending request.
	 */
	private String couponId;
	private String couponCheckCode;

	private EditText couponIdText;
	private EditText caouponCheckCodeText;

	/**
	 * The response is kept because the burn dialog later reads transactionId and dealIdSeat from
	 * it, and the generic error dialog reads its description.
	 */
	private Request request;
	private Response response;

	/**
	 * Taken from the OK_BO_BURN get_coupon reply; its minimum quantity decides when enough entries
	 * have been collected.
	 */
	private Coupon coupon;

	private SearchTask task;

	/**
	 * Accepted receipt codes, always added together with couponBruciati so that index i of both
	 * lists is one coupon/receipt pair; its size is the count compared with the minimum quantity.
	 */
	private ArrayList<String> ricevuteBruciate;
	/**
	 * Receipt codes and coupon ids of the related coupons from the last get_coupon response; a
	 * later entry is accepted only if its coupon id is listed here with its receipt at the same
	 * index.
	 */
	private ArrayList<String> ricevuteBruciabili;
	/**
	 * Filled in the same loop as ricevuteBruciabili, so indexOf here gives the position of the
	 * matching receipt; with a repeated id only the first position is checked.
	 */
	private ArrayList<String> relatedCoupons;
	private ArrayList<String> couponBruciati;

	/**
	 * The lists start empty here and are later replaced, not cleared, by cleanLists.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moreToBurn = false;
		setContentView(R.layout.burn_by_code);
		ricevuteBruciate = new ArrayList<String>();
		ricevuteBruciabili = new ArrayList<String>();
		relatedCoupons = new ArrayList<String>();
		couponBruciati = new ArrayList<String>();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setLogo(R.drawable.placeholder_topbar);
		actionBar.setTitle(R.string.ABCode);
	}

	@SuppressLint("NewApi")
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.wannaburn: {
			Log.i("BURN_BY_CODE", "Chiamata offerte");
			couponIdText = (EditText) findViewById(R.id.couponId);
			caouponCheckCodeText = (EditText) findViewById(R.id.caouponCheckCode);
			couponId = couponIdText.getText().toString();
			couponCheckCode = caouponCheckCodeText.getText().toString();

			if (!couponId.isEmpty() && !couponCheckCode.isEmpty()) {
				if (this.moreToBurn) {
					// A receipt already accepted is rejected, so one receipt cannot be counted
					// twice.
					if (!this.ricevuteBruciate.contains(couponCheckCode)) {
						if (this.relatedCoupons.contains(couponId)) {
							if (this.couponCheckCode.equals(this.ricevuteBruciabili
									.get(this.relatedCoupons.indexOf(couponId)))) {
								this.ricevuteBruciate.add(couponCheckCode);
								this.couponBruciati.add(couponId);
								// Example with minimum quantity 3: the server-checked first entry
								// gives size 1 and BURN_MORE, a local second entry gives size 2,
								// so 3 > 2 shows BURN_MORE again, and a third gives size 3, which
								// shows the burn dialog. A minimum of 0 burns at once.
								if ((this.ricevuteBruciate.size() != 0)
										&& ((coupon.getMinimumQuantity() == 0) || (coupon
												.getMinimumQuantity() == this.ricevuteBruciate
												.size()))) {
									showAlertDialog("OK_BO_BURN",
											coupon.getIdCoupon(),
											coupon.getTitle());
								} else {
									if (coupon.getMinimumQuantity() > this.ricevuteBruciate
											.size()) {
										showAlertDialog("BURN_MORE",
												coupon.getIdCoupon(),
												coupon.getTitle(),
												coupon.getMinimumQuantity()+"");
									}
								}
							} else {
								showAlertDialog("WRONG_CODE");
							}
						} else {
							showAlertDialog("WRONG_CODE");
						}
					} else {
						showAlertDialog("WRONG_CODE");
					}
				} else {
					// When offline, only a toast is shown and no state changes.
					if (new GlamooFunctions().isOnline(GlamooApplication
							.getContext())) {
						request = new Request();
						request.setParam("action", "get_coupon");
						request.setParam("couponId", couponId);
						// This local task hides the field of the same name; COUPON is the
						// taskName that onTaskCompleted handles as the get_coupon reply.
						SearchTask task = new SearchTask(COUPON, this);
						task.addListener(this);
						task.execute(request.toString());
					} else {
						Toast.makeText(
								this,
								GlamooApplication.getContext().getResources()
										.getString(R.string.connectionError),
										Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		}
	}

	@Override
	public void onTaskCompleted(int taskName, Object inResponse) {
		this.response = (Response) inResponse;
		Log.i("TASK", response.toXml());
		// A reply without a message opens the error screen and is not handled further.
		if (this.response.getMessage() == null) {
			GlamooFunctions.startErrorActivity(this, null,
					"Servizio temporaneamente non disponibile");
			return;
		}
		switch (taskName) {
		case COUPON:
			if (this.response.getMessage().getCode()
					.equalsIgnoreCase("OK_BO_BURN")) {
				this.coupon = this.response.getContent().getCoupon();
				// The entry is recorded before the receipt is checked, so cleanRecepit removes it
				// again on a mismatch.
				this.ricevuteBruciate.add(this.couponCheckCode);
				this.couponBruciati.add(this.couponId);

				// Here the receipt is compared ignoring case, while the local path in myClick
				// compares with equals.
				if (this.couponCheckCode.equalsIgnoreCase(coupon
						.getIdRicevuta())) {
					if ((this.ricevuteBruciate.size() != 0)
							&& ((coupon.getMinimumQuantity() == 0) || (coupon
									.getMinimumQuantity() == this.ricevuteBruciate
									.size()))) {
						showAlertDialog("OK_BO_BURN", coupon.getIdCoupon(),
								coupon.getTitle());
					} else {
						if (coupon.getMinimumQuantity() > this.ricevuteBruciate
								.size()) {
							// Related coupons are appended to the lists, so each related coupon id
							// sits at the same index as its receipt.
							List<RelatedCoupons> listaRelatedCoupons = this.response.getContent()
									.getRelatedCoupons();
							for (int i = 0; i < listaRelatedCoupons.size(); i++) {
								this.ricevuteBruciabili.add(listaRelatedCoupons
										.get(i).getIdRicevuta());
								this.relatedCoupons.add(listaRelatedCoupons
										.get(i).getIdCoupon());
							}
							showAlertDialog("BURN_MORE", coupon.getIdCoupon(),
									coupon.getTitle(),
									coupon.getMinimumQuantity()+"");
						}

					}

				} else {
					cleanRecepit();
					showAlertDialog("WRONG_RECEPIT");
				}
			} else if (this.response.getMessage().getCode()
					.equalsIgnoreCase("-2")
					|| this.response.getMessage().getCode()
							.equalsIgnoreCase("KO_BO_AO")) {

				showAlertDialog("ERRORE_GENERICO");
				cleanFields();
			} else if (this.response.getMessage().getCode()
					.startsWith("KO_BO_STATE_")
					|| this.response.getMessage().getCode()
							.startsWith("KO_BO_EXPIRED")) {
				// This local variable hides the coupon field, which stays unchanged for a rejected
				// coupon.
				Coupon coupon = response.getContent().getCoupon();
				showAlertDialog("KO_BO_STATE", coupon.getIdCoupon(),
						coupon.getTitle(), this.response.getMessage()
								.getDescription());
				cleanFields();
			}
			break;
		case BURN:
			// Code "0" means every coupon was burned, and "2" lists the ids of the coupons that
			// were not updated.
			if (this.response.getMessage().getCode().equalsIgnoreCase("0")) {
				showAlertDialog("BURN_SUCCESS");
			} else if (this.response.getMessage().getCode()
					.equalsIgnoreCase("2")) {
				showAlertDialog("UPDATE_FAILURE", ""
						+ this.response.getUnchangedCoupons().getCouponIds());

			} else {
				showAlertDialog("ERRORE_GENERICO");
			}
			// After the burn_coupons reply, all collected state is reset whatever the result.
			cleanLists();
			cleanFields();
			break;
		}

	}

	@SuppressLint("NewApi")
	private void showAlertDialog(String... parameters) {

		if (parameters[0].equalsIgnoreCase("OK_BO_BURN")) {
			cleanFields();
			// Gestito in modo autonomo il click del bottone burn
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				String entity;

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Log.i("_TAG_", "Brucialo!");
						// transactionId and dealIdSeat come from the response field, which still
						// holds the last get_coupon reply, because local entries send no request.
						this.entity = "<request><content><transactionId>"
								+ response.getContent()
										.getTransactionId()
								+ "</transactionId><dealIdSeat>"
								+ response.getContent().getDealIds()
										.getDealIdSeat() + "</dealIdSeat>";
						// One coupon element is written for each accepted pair, with values
						// HTML-escaped. For example, two entries give two coupon elements. The
						// loop bound comes from ricevuteBruciate, and the parallel couponBruciati
						// supplies the ids.
						for (int i = 0; i < ricevuteBruciate
								.size(); i++) {
							this.entity += "<coupon><id_coupon>"
									+ TextUtils.htmlEncode(couponBruciati.get(i))
									+ "</id_coupon><id_ricevuta>"
									+ TextUtils.htmlEncode(ricevuteBruciate
											.get(i))
									+ "</id_ricevuta><insertedFrom>AND</insertedFrom></coupon>";
						}
						this.entity += "</content></request>";
						// Composizione richiesta a parte
						request = new Request();
						request.setParam("action", "burn_coupons");
						request.setParam("entity", this.entity);

						// The reply comes back in the BURN case of onTaskCompleted, which resets
						// the lists and fields.
						task = new SearchTask(BURN,
								BurnByCodeActivity.this);
						task.addListener(BurnByCodeActivity.this);
						task.execute(request.toString());
						dialog.cancel();
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						dialog.cancel();
						cleanLists();
					}
				}
			};

			new AlertDialogBuilder(this,
					parameters[1], parameters[2])
					.setPositiveButton("BRUCIA", clickListener)
					.setNegativeButton("ANNULLA", clickListener).show();

		}
		if (parameters[0].equalsIgnoreCase("UPDATE_FAILURE")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cleanLists();
					dialog.cancel();
				}
			};
			new AlertDialogBuilder(this,
					"Non sono stati aggiornati i coupon: " + parameters[1],
					R.drawable.icon_error_alert)
					.setPositiveButton("OK", clickListener).show();
		}
		// The fields are not cleared here because cleanRecepit already emptied the receipt field
		// and kept the coupon id for a retry.
		if (parameters[0].equalsIgnoreCase("WRONG_RECEPIT")) {
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
			new AlertDialogBuilder(this,
					"Codice Ricevuta non corretto", R.drawable.icon_error_alert)
					.setPositiveButton("OK", clickListener).show();
		}
		if (parameters[0].equalsIgnoreCase("WRONG_CODE")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
			new AlertDialogBuilder(this)
					.setPositiveButton("OK", clickListener).show();
		}

		if (parameters[0].equalsIgnoreCase("BURN_SUCCESS")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					cleanLists();
				}
			};
			new AlertDialogBuilder(this,
					"Bruciatura Coupon Completata", R.drawable.icon_done_alert)
					.setPositiveButton("OK", clickListener).show();
		}

		if (parameters[0].equalsIgnoreCase("BURN_MORE")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// PROCEDI keeps the collected entries and routes the next click through the
					// local check in myClick.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Log.i("_TAG_", "Sottomettine un altro!");
						moreToBurn = true;
						dialog.cancel();
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						moreToBurn = false;
						cleanLists();
						dialog.cancel();
					}
				}
			};

			new AlertDialogBuilder(this,
					parameters[1], parameters[2], parameters[3])
					.setPositiveButton("PROCEDI", clickListener)
					.setNegativeButton("ANNULLA", clickListener).show();

		}

		if (parameters[0].equalsIgnoreCase("ERRORE_GENERICO")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					cleanLists();
				}
			};
			// The message shown is the description of the current response.
			new AlertDialogBuilder(this, response
					.getMessage().getDescription(),
					R.drawable.icon_error_alert).setPositiveButton("OK",
					clickListener).show();
		}

		if (parameters[0].equalsIgnoreCase("KO_BO_STATE")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
			// The fourth value is the server's description of the coupon state.
			new AlertDialogBuilder(this,
					parameters[1], parameters[2], parameters[3], 0)
					.setPositiveButton("OK", clickListener).show();
		}


		if (parameters[0].equalsIgnoreCase("360_ERROR")) {
			cleanFields();
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					cleanLists();
				}
			};
			new AlertDialogBuilder(this,
					GlamooApplication.getContext().getString(
							R.string.deal360ErrorMessage),
							R.drawable.icon_error_alert).setPositiveButton("OK",
									clickListener).show();
		}
	}

	@Override
	public void onTaskFailed(int taskName) {

	}

	/**
	 * Comportamento pressione tasto back sullo smartphone
	 */

	public void onBackPressed() {
		// The collected entries are dropped after the default back handling.
		super.onBackPressed();
		cleanLists();
	}

	/**
	 * Uses the EditText fields that myClick assigns, so it only works after the first wannaburn
	 * click.
	 */
	public void cleanFields() {
		couponIdText.setText("");
		caouponCheckCodeText.setText("");
		couponIdText.requestFocus();
	}

	/**
	 * List.remove(Object) removes only the first equal value from each list.
	 */
	public void cleanRecepit() {
		this.ricevuteBruciate.remove(couponCheckCode);
		couponBruciati.remove(couponId);
		caouponCheckCodeText.setText("");
		caouponCheckCodeText.requestFocus();
	}

	/**
	 * All four lists are replaced with new empty ones, and the flag is reset so the next entry
	 * goes to the server.
	 */
	public void cleanLists() {
		this.moreToBurn = false;
		this.ricevuteBruciate = new ArrayList<String>();
		this.ricevuteBruciabili = new ArrayList<String>();
		this.relatedCoupons = new ArrayList<String>();
		couponBruciati = new ArrayList<String>();
	}
}
