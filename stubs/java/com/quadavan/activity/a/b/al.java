package com.quadavan.activity.a.b;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** A pie data set. */
public class al {
    final List<y> entries;
    final String label;
    List<Integer> colors = new ArrayList<Integer>();
    float sliceSpace;
    float selectionShift;

    public al(List<y> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the space between slices, in degrees. */
    public void a(float degrees) {
        this.sliceSpace = degrees;
    }

    /** Sets how far a highlighted slice moves out, in dp. */
    public void c(float shift) {
        this.selectionShift = shift;
    }

    /** Sets the colours, used in turn. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }
}
