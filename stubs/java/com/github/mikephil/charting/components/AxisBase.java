package com.github.mikephil.charting.components;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** An axis: grid lines, axis line and labels. */
public class AxisBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
