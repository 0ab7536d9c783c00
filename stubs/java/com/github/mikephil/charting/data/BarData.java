package com.github.mikephil.charting.data;

import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** Bar chart data: the x labels and the data sets. */
public class BarData {
    public final List<String> xValues;
    public final List<BarDataSet> dataSets;
    public float textSize = 10f;
    public int textColor = 0xFF000000;

    public BarData(List<String> xValues, List<BarDataSet> dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
    }

    /** Sets the value text size, in dp. */
    public void setValueTextSize(float size) {
        this.textSize = size;
    }

    /** Sets the value text colour. */
    public void setValueTextColor(int color) {
        this.textColor = color;
    }
}
