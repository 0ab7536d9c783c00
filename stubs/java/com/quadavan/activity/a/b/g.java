package com.quadavan.activity.a.b;

import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** Bar chart data: the x labels and the data sets. */
public class g {
    final List<String> xValues;
    final List<i> dataSets;
    float textSize = 10f;
    int textColor = 0xFF000000;

    public g(List<String> xValues, List<i> dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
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
