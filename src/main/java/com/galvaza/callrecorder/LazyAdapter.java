/*
 * Turns a list of MyListItem call-recording entries into rows for a ListView. getView picks one of
 * two layouts per row from the item's list type: "Div" rows use record_list_div, which adds a date
 * header, and all other rows use record_list_item. Both layouts get the same ID, number, path and
 * contact ID fields. The activities' click listeners read these fields back from the row view, so
 * the view IDs set here and the ones those listeners look up must agree.
 */
package com.galvaza.callrecorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;

	/**
	 * Static, so each constructor call replaces the inflater that every LazyAdapter instance then
	 * uses.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * The caller's list is held by reference. Callers remove entries from that same list and then
	 * call notifyDataSetChanged to redraw the rows.
	 */
	ArrayList<MyListItem> listItems;
	/**
	 * Positions flagged true here get a tinted background in getView; a position that was never
	 * set reads as false.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public LazyAdapter(Activity a, ArrayList<MyListItem> d) {
		mSelectedItemsIds = new SparseBooleanArray();
		this.activity = a;
		this.listItems = d;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listItems.size();
	}

	public MyListItem getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The position doubles as the row ID, so IDs of later rows shift when an earlier item is
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are always inflated fresh; convertView is not reused
		View vi = null;
		if (vi == null) {

			// The comparison ignores case, so "div" or "DIV" also selects the divider layout; any
			// other value, "List" included, gets the plain row layout.
			if (getItem(position).getListType().equalsIgnoreCase("Div")) {

				vi = inflater.inflate(R.layout.record_list_div, null);
				TextView txt_div_date = (TextView) vi
						.findViewById(R.id.txt_div_date);
				TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
				TextView txt_call_time = (TextView) vi
						.findViewById(R.id.txt_call_time);
				TextView txt_call_date = (TextView) vi
						.findViewById(R.id.txt_call_date);
				TextView txt_path = (TextView) vi
						.findViewById(R.id.txt_path);
				TextView txt_number = (TextView) vi
						.findViewById(R.id.txt_number);
				TextView txt_id = (TextView) vi.findViewById(R.id.txt_id);
				TextView txt_contactid = (TextView) vi
						.findViewById(R.id.txt_CantactID);
				ImageView img_in_out = (ImageView) vi
						.findViewById(R.id.img_in_out);

				// Only "IN", in any case, shows the incoming icon; every other value, "OUT"
				// included, shows the outgoing icon.
				if (getItem(position).getInOut().equalsIgnoreCase("IN")) {
					img_in_out.setImageResource(R.drawable.in);
				} else {
					img_in_out.setImageResource(R.drawable.out);
				}

				// An item named "Unknown" shows its number with a leading plus instead of a name,
				// e.g. number 12345 displays as "+12345".
				if (getItem(position).getName().equalsIgnoreCase("Unknown")) {
					
					txt_name.setText("+" + getItem(position).getNumber());

				} else {
					txt_name.setText(getItem(position).getName());
				}

				txt_id.setText(getItem(position).getID());
				txt_number.setText(getItem(position).getNumber());
				// The header and the call date field both show the item's date, which the loaders
				// may already have replaced with "Today" or "Yesterday".
				txt_div_date.setText(getItem(position).getDate());
				txt_call_time.setText(getItem(position).getTime());
				txt_call_date.setText(getItem(position).getDate());
				txt_path.setText(getItem(position).getPath());
				txt_contactid.setText(getItem(position).getCantactID());
				

			} else {

				vi = inflater.inflate(R.layout.record_list_item, null);
				TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
				TextView txt_call_time = (TextView) vi
						.findViewById(R.id.txt_call_time);
				TextView txt_call_date = (TextView) vi
						.findViewById(R.id.txt_call_date);
				TextView txt_path = (TextView) vi
						.findViewById(R.id.txt_path);
				TextView txt_number = (TextView) vi
						.findViewById(R.id.txt_number);
				TextView txt_id = (TextView) vi.findViewById(R.id.txt_id);
				TextView txt_contactid = (TextView) vi
						.findViewById(R.id.txt_CantactID);
				ImageView img_in_out = (ImageView) vi
						.findViewById(R.id.img_in_out);

				if (getItem(position).getInOut().equalsIgnoreCase("IN")) {
					img_in_out.setImageResource(R.drawable.in);
				} else {
					img_in_out.setImageResource(R.drawable.out);
				}

				if (getItem(position).getName().equalsIgnoreCase("Unknown")) {
					
					txt_name.setText("+" + getItem(position).getNumber());

				} else {
					txt_name.setText(getItem(position).getName());

				}

				txt_id.setText(getItem(position).getID());
				txt_number.setText(getItem(position).getNumber());
				txt_call_time.setText(getItem(position).getTime());
				txt_call_date.setText(getItem(position).getDate());
				txt_path.setText(getItem(position).getPath());
				txt_contactid.setText(getItem(position).getCantactID());
			

			}

		}
		// Applied after either layout is built: positions set in mSelectedItemsIds are tinted and
		// the rest stay transparent.
		vi.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x99E43434
				: Color.TRANSPARENT);
		return vi;
	}

}
