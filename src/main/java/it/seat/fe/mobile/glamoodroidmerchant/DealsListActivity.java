/*
 * Shows the deals from the Response passed in the "response" intent extra as an expandable list.
 * The first Deal of each Deals entry becomes a group header and the rest become its children.
 * Tapping a child shows its title in a toast. onWindowFocusChanged moves the group indicator to
 * the last 40 pixels at the right edge once the list width is known.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.adapter.ExpandableDealsListAdapter;
import it.seat.fe.mobile.glamoodroidmerchant.model.Deal;
import it.seat.fe.mobile.glamoodroidmerchant.model.Deals;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class DealsListActivity extends CoreActivity {

	ExpandableListView expListView;
	/**
	 * Each element holds one group of deals taken from the response content.
	 */
	List<Deals> dealsList;
	List<String> groupList;
	List<String> childList;
	Map<String, List<String>> laptopCollection;
	ExpandableDealsListAdapter expListAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandable_list_layout);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setLogo(R.drawable.placeholder_topbar);
		actionBar.setTitle(R.string.ABoffers);

		// Risposta dall'avto
		Response response = (Response) getIntent().getExtras().get("response");
		// Prende i coupon/deal dalla risposta
		dealsList = response.getContent().getDeals();

		// Lista contenente prima offerta seat
		List<Deal> capoOfferte = new ArrayList<Deal>();
		
		// Mappa contenente le offerte seat come chiave e le eventuali offerte
		// altro come valore
		Map<Deal, List<Deal>> offerteCollection = new HashMap<Deal, List<Deal>>();
		
		// Costruzione lista proposta offerte (Dettaglio prima offerta)
		List<Deal> offerte;
		Deal dealToAdd;
		// Example: a Deals entry [A,B,C] becomes header A with children [B,C], while [A] alone
		// becomes header A with child list [A], because the first item is removed only when more
		// items follow. An empty deal list would make get(0) throw.
		for (int i = 0; i < dealsList.size(); i++) {
			offerte = dealsList.get(i).getDeal();
			dealToAdd = offerte.get(0);
			// Index i always equals the current size, so this appends the header.
			capoOfferte.add(i, dealToAdd);
			if (offerte.size() > 1) {
				offerte.remove(0);
			}
			offerteCollection.put(dealToAdd, offerte);
		}

		expListView = (ExpandableListView) findViewById(R.id.deals_list);
		expListAdapter = new ExpandableDealsListAdapter(this, capoOfferte,
				offerteCollection);
		expListView.setAdapter(expListAdapter);
		expListView.setSoundEffectsEnabled(true);

		expListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						// Returning true marks the child click as handled.
						final String selected = expListAdapter
								.getChild(groupPosition, childPosition)
								.getTitle();
						Toast.makeText(getBaseContext(), selected,
								Toast.LENGTH_LONG).show();
						return true;
					}
				});
	}

	/**
	 * The width is only known after layout, which is why the bounds are set here. Below API 18 the
	 * absolute setter is used, and from API 18 the relative one.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			expListView
					.setIndicatorBounds(
							expListView.getWidth() - 40,
							expListView.getWidth());
		} else {
			expListView.setIndicatorBoundsRelative(
					expListView.getWidth() - 40,
					expListView.getWidth());
		}

	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest integer; for example 40 at density 1.5 gives 60.
	 */
	public int getDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}
}
