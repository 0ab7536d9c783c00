/*
 * Backs a drop-down with one text row per locality, showing only its name. updateData swaps in a
 * whole new list and redraws, and every read goes to the list given last.
 */
package com.evvenor.nukkadshops.modules.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.services.model.Locality;

import java.util.ArrayList;

/**
 * The names of the localities in the store picker's drop-down.
 */
public class LocationsDropDownListAdapter extends BaseAdapter {
    private ArrayList<Locality> localities;
    private final Activity activity;

    public LocationsDropDownListAdapter(ArrayList<Locality> localities, Activity activity) {
        this.localities = localities;
        this.activity = activity;
    }

    public void updateData(ArrayList<Locality> localities) {
        // The list is kept by reference here, so the caller's later changes to it show after the
        // next refresh.
        this.localities = localities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return localities.size();
    }

    @Override
    public Object getItem(int position) {
        return localities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a locality across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast needs list_row_locality to have a TextView
        // at its root.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_row_locality, parent, false));
        row.setText(localities.get(position).getName());
        return row;
    }
}
