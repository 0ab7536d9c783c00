package com.quadavan.activity.opinionpoll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.opinionpoll.ui.OpinionOptionRow;

/**
 * One row per option of the poll. At most one row is checked, the one at selectedIndex.
 */
public class OpinionPollAdapter extends BaseAdapter {

	private Context context = null;
	private AdUnit adUnit = null;
	private int count = 0;
	/**
	 * -1 means no option is selected, so no row shows as checked.
	 */
	private int selectedIndex = -1;

	public OpinionPollAdapter(Context context, AdUnit adUnit) {
		this.context = context;
		this.adUnit = adUnit;
		this.count = adUnit.getOptions().size();
	}

	/**
	 * Marks the row as checked if it is the selected one.
	 * 
	 * @param row
	 *            the view for the row created in getView()
	 * @param position
	 *            row # (beginning at 0) that the View represents
	 */
	private void bindView(View row, int position) {
		boolean isChecked = (selectedIndex == position);
		((OpinionOptionRow) row).applyChecked(isChecked);
	}

	/**
	 * called if the user actually changes their choice of rows
	 * 
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// Redraws the rows so that only the new index appears checked.
		notifyDataSetChanged();
	}

	public int getCount() {
		return (this.count);
	}

	public Object getItem(int position) {
		// The item is just its position. Rows read their data from the poll.
		return (position);
	}

	public long getItemId(int position) {
		return (position);
	}

	public int getViewTypeCount() {
		return (2);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is built on every call, so its checked state comes only from selectedIndex.
		View row = new OpinionOptionRow(this.context, this.adUnit, position,
				OpinionPollAdapter.this);
		((OpinionOptionRow) row).setIndex(position);
		bindView(row, position);

		return row;
	}
}
