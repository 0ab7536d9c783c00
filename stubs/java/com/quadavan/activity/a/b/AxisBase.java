package com.quadavan.activity.a.b;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** An axis: grid lines, axis line and labels. */
public class AxisBase {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    boolean drawLabels = true;

    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void b(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void c(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
