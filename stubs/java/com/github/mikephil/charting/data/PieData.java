package com.github.mikephil.charting.data;

import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** Pie chart data: the x labels and the data set. */
public class PieData {
    public final List<String> xValues;
    public final PieDataSet dataSet;
    public float textSize = 10f;
    public int textColor = 0xFF000000;

    public PieData(List<String> xValues, PieDataSet dataSet) {
        this.xValues = xValues;
        this.dataSet = dataSet;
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
