package com.quadavan.activity.a.b;

/*
 * Stand-in for the chart library that the opinion poll results call under these shrunk names
 * (see README): only the members called, drawn on a Canvas from the entries given.
 */
/** A bar entry, with the object it stands for. */
public class j extends y {
    final Object data;

    public j(float value, int xIndex, Object data) {
        super(value, xIndex);
        this.data = data;
    }
}
