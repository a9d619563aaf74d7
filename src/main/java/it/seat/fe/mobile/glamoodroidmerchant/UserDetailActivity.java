/*
 * Shows the merchant profile from the "response" extra in editable fields. modify sends four of
 * them as an HTML-escaped XML entity with action upd_profile. When that call succeeds, the profile
 * is requested again, and the PROFILE reply restarts this activity with the fresh Response while
 * the old instance finishes. The hBC, email, mobile and phone fields are filled by modify and read
 * by checkValidation, so validation must come after they are read.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.model.MerchantProfile;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.task.SearchTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

public class UserDetailActivity extends CoreActivity implements TaskListener {

	private String hBC, email, mobile, phone;
	private Request request;
	private SearchTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_details);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setLogo(R.drawable.placeholder_topbar);
		actionBar.setTitle(R.string.ABProfile);

		// The extra must be a Response whose content holds a merchant profile; a missing one
		// throws here.
		Response response = (Response) getIntent().getExtras().get("response");

		MerchantProfile userProfile = response.getContent().getMerchantProfile();

		((EditText) findViewById(R.id.ragSocValue)).setText(userProfile.getBusinessName());
		((EditText) findViewById(R.id.insegnaValue)).setText(userProfile.getInsignia());
		((EditText) findViewById(R.id.referenteValue)).setText(userProfile.getName());
		((EditText) findViewById(R.id.phoneValue)).setText(userProfile.getPhone());
		((EditText) findViewById(R.id.mobileValue)).setText(userProfile.getMobile());
		((EditText) findViewById(R.id.emailValue)).setText(userProfile.getEmail());
		((EditText) findViewById(R.id.ibanValue)).setText(userProfile.getIban());
		((EditText) findViewById(R.id.swiftValue)).setText(userProfile.getSwift());

	}

	public void modify(View v) {
		// Only contact person, email, mobile and phone are read back and sent. The other four
		// fields are displayed but never included in the entity.
		hBC = ((EditText) findViewById(R.id.referenteValue)).getText().toString();
		email = ((EditText) findViewById(R.id.emailValue)).getText().toString();
		mobile = ((EditText) findViewById(R.id.mobileValue)).getText().toString();
		phone = ((EditText) findViewById(R.id.phoneValue)).getText().toString();

		// htmlEncode escapes characters such as & and <, so "A&B" is sent as "A&amp;B" and the XML
		// stays well formed.
		String entity = "<request><content><merchantProfile><email>" + TextUtils.htmlEncode(email) + "</email><mobile>" + TextUtils.htmlEncode(mobile) + "</mobile><phone>" + TextUtils.htmlEncode(phone)
				+ "</phone><holderBankingCredentials>" + TextUtils.htmlEncode(hBC) + "</holderBankingCredentials></merchantProfile></content></request>";

		request = new Request();
		request.setParam("action", "upd_profile");
		request.setParam("entity", entity);

		// The request is built before the online check, but it is only sent when online and valid.
		if (new GlamooFunctions().isOnline(GlamooApplication.getContext())) {

			if (checkValidation()) {
				task = new SearchTask(MODIFY, this);
				task.addListener(this);
				task.execute(request.toString());
			}
		} else
			Toast.makeText(UserDetailActivity.this, GlamooApplication.getContext().getResources()
					.getString(R.string.connectionError), Toast.LENGTH_LONG).show();

	}

	@Override
	public void onTaskCompleted(final int taskName, final Object inResponse) {

		Response response = (Response) inResponse;
		// A reply without a message opens the error screen and is not handled further.
		if (response.getMessage() == null) {
			GlamooFunctions.startErrorActivity(UserDetailActivity.this, null, "Servizio temporaneamente non disponibile");
			return;
		}
		// KO_BO_CALL shows the server description; any other code goes on by task id.
		if (response.getMessage().getCode().equalsIgnoreCase("KO_BO_CALL"))
			GlamooFunctions.startErrorActivity(UserDetailActivity.this, null, response.getMessage().getDescription());
		else {
			switch (taskName) {
			case MODIFY:
				// reload the profile after the update
				request = new Request();
				request.setParam("action", "get_profile");
				task = new SearchTask(PROFILE, this);
				task.addListener(this);
				task.execute(request.toString());
				break;

			case PROFILE:
				// Starting a new instance with the new extra lets onCreate fill the fields again,
				// and finish removes the old instance.
				Intent intent = new Intent(UserDetailActivity.this, UserDetailActivity.class);
				intent.putExtra("response", response);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onTaskFailed(int taskName) {
	}

	/**
	 * Every rule is checked, even after one fails, so several toasts can appear.
	 * TextUtils.isDigitsOnly returns true for "", so empty numbers pass. Examples: mobile "+39
	 * 123" fails the digit rule, a 16-digit mobile fails the length rule, and a 256-character
	 * contact name fails the 255 limit.
	 */
	private boolean checkValidation() {
		boolean ret = true;

		if (!TextUtils.isDigitsOnly(mobile) || !TextUtils.isDigitsOnly(phone)) {
			Toast.makeText(UserDetailActivity.this, GlamooApplication.getContext().getResources()
					.getString(R.string.numericValue), Toast.LENGTH_LONG).show();
			ret = false;
		}
		if (hBC.length() > 255) {
			ret = false;
			Toast.makeText(UserDetailActivity.this, GlamooApplication.getContext().getResources()
					.getString(R.string.maxHBC), Toast.LENGTH_LONG).show();
		}
		if (mobile.length() > 15) {
			ret = false;
			Toast.makeText(UserDetailActivity.this, GlamooApplication.getContext().getResources()
					.getString(R.string.maxMobile), Toast.LENGTH_LONG).show();
		}
		return ret;
	}
}
