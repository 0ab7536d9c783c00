package com.github.mikephil.charting.components;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** A chart's legend; these charts draw none while it is disabled. */
public class Legend {
    boolean enabled = true;

    /** Enables or disables the legend. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
