package com.quadavan.activity.a.b;

import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** Pie chart data: the x labels and the data set. */
public class ak {
    final List<String> xValues;
    final al dataSet;
    float textSize = 10f;
    int textColor = 0xFF000000;

    public ak(List<String> xValues, al dataSet) {
        this.xValues = xValues;
        this.dataSet = dataSet;
    }

    /** Sets the value text size, in dp. */
    public void a(float size) {
        this.textSize = size;
    }

    /** Sets the value text colour. */
    public void b(int color) {
        this.textColor = color;
    }
}
