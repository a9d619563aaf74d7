/*
 * Opens the deals list from the main menu and reads the rows its expandable adapter builds.
 * Headers carry a deal's title, price label, status and type icon; child rows carry figures, dates
 * and status badges. The helpers return a view's text and the resource id of the drawable it
 * shows, so badges are checked by resource rather than by pixels.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class DealsTest extends ServerTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int drawn(View row, int id) {
		View view = row.findViewById(id);
		// An ImageView is checked by its image, and any other view by its background.
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void groupsShowFirstDealAsHeaderAndTheDealsBeneath() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.offers).performClick();
		DealsListActivity activity = next(main, DealsListActivity.class);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.deals_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());

		View header = adapter.getGroupView(0, false, null, list);
		assertEquals("Pizza e birra per due", text(header, R.id.deal_title));
		// The group with more deals labels its header price with glamooPriceStart, while the
		// one-deal group below uses glamooPrice.
		assertEquals(activity.getString(R.string.glamooPriceStart), text(header, R.id.header_glamoo_price_label));
		assertEquals("\u20ac19.99", text(header, R.id.header_price));
		assertEquals(activity.getString(R.string.online), text(header, R.id.header_offer_status));
		assertEquals(R.drawable.icon_h24, drawn(header, R.id.header_deal_type));

		assertEquals(1, adapter.getChildrenCount(0));
		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("Pizza e birra per quattro", text(child, R.id.deal));
		assertEquals("D101", text(child, R.id.deal_id_seat_value));
		assertEquals("37.95\u20ac", text(child, R.id.glamoo_price_value));
		assertEquals("5", text(child, R.id.sold_number_value));
		assertEquals("3", text(child, R.id.burnable_number_value));
		assertEquals("26.50\u20ac", text(child, R.id.merchant_due_value));
		// Total sales equal 5 sold × 37.95 = 189.75.
		assertEquals("189.75\u20ac", text(child, R.id.total_sales_value));
		assertEquals("30.06.2099", text(child, R.id.coupon_expire_date_value));
		// Each badge is an on or off drawable; active ones pair with white text and inactive ones
		// with black.
		assertEquals(R.drawable.lavorazione_on, drawn(child, R.id.processing));
		assertEquals(activity.getResources().getColor(R.color.white), ((TextView) child.findViewById(R.id.processing)).getCurrentTextColor());
		assertEquals(R.drawable.online_off, drawn(child, R.id.online));
		assertEquals(activity.getResources().getColor(R.color.black), ((TextView) child.findViewById(R.id.online)).getCurrentTextColor());
		assertEquals(R.drawable.scadenza_on, drawn(child, R.id.onExpire));
		assertEquals(R.drawable.bruciabili_off, drawn(child, R.id.burnable));

		// a group of one deal: the same deal is header and only child
		header = adapter.getGroupView(1, false, header, list);
		assertEquals(activity.getString(R.string.glamooPrice), text(header, R.id.header_glamoo_price_label));
		assertEquals(activity.getString(R.string.offline), text(header, R.id.header_offer_status));
		assertEquals(R.drawable.icon_360, drawn(header, R.id.header_deal_type));
		View other = adapter.getChildView(1, 0, true, child, list);
		assertEquals("Cena di pesce", text(other, R.id.deal));
		// This deal shows no burnable count.
		assertEquals(View.GONE, other.findViewById(R.id.burnable_number_layout).getVisibility());
		// an amount the back-office sends unreadable counts as nothing
		assertEquals("0\u20ac", text(other, R.id.merchant_due_value));
		// Total sales show 0 without a currency sign, unlike the due amount.
		assertEquals("0", text(other, R.id.total_sales_value));
		assertEquals(R.drawable.offline_on, drawn(other, R.id.offline));
		assertEquals(R.drawable.scaduti_on, drawn(other, R.id.expired));

		// the recycled row of a deal of the DO family shows its burnable count again
		View recycled = adapter.getChildView(0, 0, true, other, list);
		// Reusing the row that hid the count must set the layout VISIBLE again, not only fill in
		// the value.
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.burnable_number_layout).getVisibility());
		assertEquals("3", text(recycled, R.id.burnable_number_value));
	}
}
