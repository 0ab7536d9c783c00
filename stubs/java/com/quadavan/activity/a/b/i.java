package com.quadavan.activity.a.b;

import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** A bar data set. */
public class i {
    final List<j> entries;
    final String label;
    int[] colors = {0xFF23A2B3};
    float barSpacePercent = 20f;
    boolean drawValues = true;

    public i(List<j> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the colours, used in turn. */
    public void a(int[] colors) {
        this.colors = colors;
    }

    /** Sets the space between bars, in percent of a bar's slot. */
    public void a(float percent) {
        this.barSpacePercent = percent;
    }

    /** Sets whether values are drawn. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
