package com.github.mikephil.charting.components;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** The x axis. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    XAxisPosition position = XAxisPosition.TOP;
    int labelSpace;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Sets how many labels are skipped between two drawn ones. */
    public void setSpaceBetweenLabels(int labelSpace) {
        this.labelSpace = labelSpace;
    }
}
