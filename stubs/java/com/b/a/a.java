package com.b.a;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK behind util/EventLogger (its event calls only): each event is
 * written to the log, nothing is sent anywhere.
 */
public class a {
    private static final String TAG = "Analytics";

    public static void a(String eventName) {
        Log.i(TAG, eventName);
    }

    public static void a(String eventName, Map<String, String> params) {
        Log.i(TAG, eventName + " " + params);
    }

    public static void a(String eventName, boolean timed) {
        Log.i(TAG, eventName + (timed ? " started" : " ended"));
    }
}
