package com.github.mikephil.charting.data;

import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** A bar data set. */
public class BarDataSet {
    public final List<BarEntry> entries;
    final String label;
    public int[] colors = {0xFF23A2B3};
    public float barSpacePercent = 20f;
    public boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the colours, used in turn. */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** Sets the space between bars, in percent of a bar's slot. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    /** Sets whether values are drawn. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
