/*
 * Builds a legend for a GridView with one ColoredLabelView per label, where label i takes colour
 * i. When there are more labels than colours, the colours wrap round. The item count comes from
 * labels alone, so an empty colors array makes getView divide by zero.
 */
package com.quadavan.activity.opinionpoll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.activity.opinionpoll.ui.ColoredLabelView;

/**
 * The legend of a poll chart: one label a option, on the colour of its bar or slice.
 */
public class LegendGridAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;
    private final String[] labels;

    public LegendGridAdapter(Context context, int[] colors, String[] labels) {
        this.context = context;
        this.colors = colors;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is never reused. Example: with eight
        // colours, position 9 gets colors[1].
        return new ColoredLabelView(context, labels[position], colors[position % colors.length]);
    }
}
