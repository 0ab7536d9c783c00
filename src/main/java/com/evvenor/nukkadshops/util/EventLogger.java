/*
 * Passes an event name, alone or with a string map or a boolean flag, straight to the matching
 * static a.a overload, adding nothing of its own.
 */
package com.evvenor.nukkadshops.util;

import com.b.a.a;

import java.util.Map;

public class EventLogger {
    public static void logEvent(String eventName) {
        a.a(eventName);
    }

    public static void logEventWithParams(String eventName, Map<String, String> params) {
        a.a(eventName, params);
    }

    public static void logEventWithFlag(String eventName, boolean flag) {
        a.a(eventName, flag);
    }
}
