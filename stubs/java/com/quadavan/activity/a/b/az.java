package com.quadavan.activity.a.b;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** The x axis. */
public class az extends AxisBase {
    public enum a { TOP, BOTTOM }

    a position = a.TOP;
    int labelSpace;

    public void a(a position) {
        this.position = position;
    }

    /** Sets how many labels are skipped between two drawn ones. */
    public void a(int labelSpace) {
        this.labelSpace = labelSpace;
    }
}
