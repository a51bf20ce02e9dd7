/*
 * Backs a ListView with a plain string array and shows each string in one stock single-line text
 * row.
 */
package org.belromex.widsombooks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text row per string.
 */
public class SimpleListAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starts empty, so getCount is 0 until setListItems is called.
	 */
	private String[] mItems = new String[0];

	public SimpleListAdapter(Context context) {
		mContext = context;
	}

	public void setListItems(String[] items) {
		// Keeps the caller's array itself, so the list redraws only after notifyDataSetChanged.
		mItems = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems.length;
	}

	public Object getItem(int position) {
		return mItems[position];
	}

	public long getItemId(int position) {
		// The position is the id, since rows have no key of their own.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so the cast holds only for views this adapter inflated.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		row.setText(mItems[position]);
		return row;
	}
}
