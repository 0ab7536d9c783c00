package com.github.mikephil.charting.data;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** A bar entry, with the object it stands for. */
public class BarEntry extends Entry {
    final Object data;

    public BarEntry(float value, int xIndex, Object data) {
        super(value, xIndex);
        this.data = data;
    }
}
