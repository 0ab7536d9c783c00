package com.quadavan.activity.a.b;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** An entry: a value at an x index. */
public class y {
    final float value;
    final int xIndex;

    public y(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}
