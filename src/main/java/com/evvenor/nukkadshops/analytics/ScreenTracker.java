package com.evvenor.nukkadshops.analytics;

import android.text.TextUtils;

import com.evvenor.nukkadshops.util.EventLogger;

/**
 * Times a screen through the app's analytics: a timed event starts with the screen and ends with
 * it. The id that startScreen returns ends it.
 */
public class ScreenTracker {

    public static String startScreen(String screenName) {
        EventLogger.logEventWithFlag(screenName, true);
        return screenName;
    }

    public static void endScreen(String screenId) {
        if (!TextUtils.isEmpty(screenId)) {
            EventLogger.logEventWithFlag(screenId, false);
        }
    }
}
