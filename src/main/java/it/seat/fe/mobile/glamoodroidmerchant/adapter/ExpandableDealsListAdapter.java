/*
 * Binds deals to a two-level expandable list: `deals` gives the group rows in order, and
 * `dealsCollection` maps each group deal to its child deals. Group rows are filled from
 * `expandable_list_header` and child rows from `expandable_list_item`. Both views reuse
 * `convertView` when the list hands one back. Because a view may be recycled from another row,
 * every visual setting is written in both branches of each condition. Ids are plain positions, and
 * text is shown in bold with euro amounts formatted by `DoubleConverter`.
 */
package it.seat.fe.mobile.glamoodroidmerchant.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.seat.fe.mobile.glamoodroidmerchant.R;
import it.seat.fe.mobile.glamoodroidmerchant.model.Deal;
import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DoubleConverter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExpandableDealsListAdapter extends BaseExpandableListAdapter {

	/**
	 * Supplies the layout inflater for child rows, the inflater system service for group rows, and
	 * the resources used to read colours.
	 */
	private Activity context;
	/**
	 * `Deal` as shown defines no `equals` or `hashCode`, so lookups match by object identity. The
	 * keys must be the same instances held in `deals`, or `get` returns null and the child methods
	 * fail.
	 */
	private Map<Deal, List<Deal>> dealsCollection;
	/**
	 * Fixes the order of the groups; a group position is an index into this list.
	 */
	private List<Deal> deals;


	/**
	 * Stores the given references as they are, so later changes made by the caller to the list or
	 * map are what the adapter reads.
	 */
	public ExpandableDealsListAdapter(Activity context, List<Deal> deals, Map<Deal, List<Deal>> dealsCollection) {
		this.context = context;
		this.dealsCollection = dealsCollection;
		this.deals = deals;
	}

	@Override
	public Deal getChild(int groupPosition, int childPosition) {
		// Goes from the group position to the group deal, then to its list in the map, then to the
		// child at `childPosition`.
		return dealsCollection.get(deals.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the index within the group, so every group has a child with id 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Deal child = getChild(groupPosition, childPosition);
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflates a fresh child row only when there is no view to reuse; it is inflated with no
		// parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_item, null);
		}

		TextView deal = (TextView) convertView.findViewById(R.id.deal);
		TextView deal_id_seat_value = (TextView) convertView.findViewById(R.id.deal_id_seat_value);
		TextView glamoo_price_value = (TextView) convertView.findViewById(R.id.glamoo_price_value);
		TextView sold_number_value = (TextView) convertView.findViewById(R.id.sold_number_value);
		TextView burnable_number_value = (TextView) convertView.findViewById(R.id.burnable_number_value);
		TextView merchant_due_value = (TextView) convertView.findViewById(R.id.merchant_due_value);
		TextView total_sales_value = (TextView) convertView.findViewById(R.id.total_sales_value);
		TextView coupon_expire_date_value = (TextView) convertView.findViewById(R.id.coupon_expire_date_value);

		//Deal Phase
		TextView processing = (TextView) convertView.findViewById(R.id.processing);
		TextView online = (TextView) convertView.findViewById(R.id.online);
		TextView offline = (TextView) convertView.findViewById(R.id.offline);

		//COUPONS Phase
		TextView burnable = (TextView) convertView.findViewById(R.id.burnable);
		TextView onExpire = (TextView) convertView.findViewById(R.id.onExpire);
		TextView expired = (TextView) convertView.findViewById(R.id.expired);

		//Total Sale Value
		if(child.getTotalAmount() > 0){
			double totalAmount = child.getTotalAmount();
			DoubleConverter d = new DoubleConverter();
			total_sales_value.setText(d.format(totalAmount) + "\u20ac");	
		}else{
			total_sales_value.setText("0");
		}


		//Deal Phase State	
		if(child.getPhaseOfDeal().equalsIgnoreCase("DEAL_LAVORATION")){
			processing.setBackgroundResource(R.drawable.lavorazione_on);
			processing.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			processing.setBackgroundResource(R.drawable.lavorazione_off);
			processing.setTextColor(context.getResources().getColor(R.color.black));
		}
		if(child.getPhaseOfDeal().equalsIgnoreCase("DEAL_ONLINE")){
			online.setBackgroundResource(R.drawable.online_on);
			online.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			online.setBackgroundResource(R.drawable.online_off);
			online.setTextColor(context.getResources().getColor(R.color.black));
		}
		if(child.getPhaseOfDeal().equalsIgnoreCase("DEAL_OFFLINE")){
			offline.setBackgroundResource(R.drawable.offline_on);
			offline.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			offline.setBackgroundResource(R.drawable.offline_off);
			offline.setTextColor(context.getResources().getColor(R.color.black));
		}

		//Coupons Phase State
		if(child.getPhaseOfCoupons().equalsIgnoreCase("COUPONS_BURNABLE")){
			burnable.setBackgroundResource(R.drawable.bruciabili_on);
			burnable.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			burnable.setBackgroundResource(R.drawable.bruciabili_off);
			burnable.setTextColor(context.getResources().getColor(R.color.black));
		}
		if(child.getPhaseOfCoupons().equalsIgnoreCase("COUPONS_TOEXPIRE")){
			onExpire.setBackgroundResource(R.drawable.scadenza_on);
			onExpire.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			onExpire.setBackgroundResource(R.drawable.scadenza_off);
			onExpire.setTextColor(context.getResources().getColor(R.color.black));
		}
		if(child.getPhaseOfCoupons().equalsIgnoreCase("COUPONS_EXPIRED")){
			expired.setBackgroundResource(R.drawable.scaduti_on);
			expired.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			expired.setBackgroundResource(R.drawable.scaduti_off);
			expired.setTextColor(context.getResources().getColor(R.color.black));
		}

		deal.setText(child.getTitle());
		deal.setTypeface(null, Typeface.BOLD);

		// The id shown is read from the deal's nested `DealIds` object.
		deal_id_seat_value.setText(child.getDealIds().getDealIdSeat());
		glamoo_price_value.setText(new DoubleConverter().format(child.getFinalPriceCoupon())+ "\u20ac");
		glamoo_price_value.setTypeface(null, Typeface.BOLD);
		// Appending an empty string turns the int count into text, because `setText(int)` would
		// treat the number as a resource id.
		sold_number_value.setText(child.getCouponsSold()+"");
		sold_number_value.setTypeface(null, Typeface.BOLD);

		// Only the "DO" family shows the burnable count. The layout is hidden for the other
		// families and shown again for a "DO" deal, as the view may be recycled.
		if(child.getDealFamilyType().equalsIgnoreCase("DO")){
			burnable_number_value.setText(child.getCouponsToBurn());
			convertView.findViewById(R.id.burnable_number_layout).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.burnable_number_layout).setVisibility(View.GONE);
		}

		merchant_due_value.setText(new DoubleConverter().format(child.getMarginPercent())+"\u20ac");
		// Bolds the total sales text, which was set near the top of this method.
		total_sales_value.setTypeface(null, Typeface.BOLD);

		Date d = child.getExpirationDate();
		// Writes the date as two-digit day, two-digit month and four-digit year, separated by
		// dots.
		coupon_expire_date_value.setText(DateFormat.format("dd.MM.yyyy", d).toString());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The number of children is the size of the list mapped to this group's deal.
		return dealsCollection.get(deals.get(groupPosition)).size();
	}

	@Override
	public Deal getGroup(int groupPosition) {
		return deals.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return deals.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is its position in `deals`.
		return groupPosition;
	}	

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Deal deal = getGroup(groupPosition);
		String dealName = deal.getTitle();
		if (convertView == null) {
			// Group rows obtain the inflater through the system service, while child rows use the
			// Activity's own inflater.
			LayoutInflater inf = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.expandable_list_header, null);

		}
		TextView glamooPriceLabel = (TextView) convertView.findViewById(R.id.header_glamoo_price_label);
		TextView newDealTitle = (TextView) convertView.findViewById(R.id.deal_title);
		TextView newPrice = (TextView) convertView.findViewById(R.id.header_price);
		TextView status = (TextView) convertView.findViewById(R.id.header_offer_status);
		ImageView dealFamily = (ImageView) convertView.findViewById(R.id.header_deal_type);

		// `flagParent` is a String here, and any casing of "true" selects the starting-price
		// label.
		if(deal.getFlagParent().equalsIgnoreCase("true")){
			glamooPriceLabel.setText(R.string.glamooPriceStart);
		}else{
			glamooPriceLabel.setText(R.string.glamooPrice);
		}

		// Only DEAL_OFFLINE shows the offline label; every other phase, DEAL_LAVORATION included,
		// shows online.
		if(deal.getPhaseOfDeal().equalsIgnoreCase("DEAL_OFFLINE")){
			status.setText(R.string.offline);
		}else{
			status.setText(R.string.online);
		}

		// The "DO" family gets `icon_h24`, and every other family, including an unknown one, gets
		// `icon_360`.
		if(deal.getDealFamilyType().equalsIgnoreCase("DO")){			
			dealFamily.setImageResource(R.drawable.icon_h24);
		}else{
			dealFamily.setImageResource(R.drawable.icon_360);
		}

		// The price field is hidden when the deal has no final price. It is made visible again
		// otherwise, since a recycled header may have hidden it.
		if(deal.getFinalPriceCoupon() != null){
			newPrice.setText("\u20ac"+ new DoubleConverter().format(deal.getFinalPriceCoupon()));
			convertView.findViewById(R.id.header_price_field).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.header_price_field).setVisibility(View.GONE);
		}

		newDealTitle.setTypeface(null, Typeface.BOLD);
		newDealTitle.setText(dealName);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
