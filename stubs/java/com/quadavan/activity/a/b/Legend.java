package com.quadavan.activity.a.b;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** A chart's legend; these charts draw none while it is disabled. */
public class Legend {
    boolean enabled = true;

    /** Enables or disables the legend. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
