package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** A pie data set. */
public class PieDataSet {
    public final List<Entry> entries;
    final String label;
    public List<Integer> colors = new ArrayList<Integer>();
    public float sliceSpace;
    float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the space between slices, in degrees. */
    public void setSliceSpace(float degrees) {
        this.sliceSpace = degrees;
    }

    /** Sets how far a highlighted slice moves out, in dp. */
    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }

    /** Sets the colours, used in turn. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
