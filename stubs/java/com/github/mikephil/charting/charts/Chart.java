package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** What the bar and pie charts share: the legend, and a height of 200 dp unless laid out otherwise. */
public abstract class Chart extends View {
    private final Legend legend = new Legend();

    protected Chart(Context context) {
        super(context);
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
