/*
 * Gates Android logging on the tag and on SdkConfig flags. Tag "bk" logs only in debug mode, tag
 * "bk_test" logs while sessions are enabled, and any other tag never logs.
 */
package com.quadavan.util;

import android.util.Log;

import com.quadavan.SdkConfig;

public class DebugLog {
	
	public static void info(final String tag, final String msg){
        if(isLoggable(tag))
            Log.i(tag, msg);
	}

	private static boolean isLoggable(final String tag) {
        boolean isTestMode = (tag.equalsIgnoreCase("bk_test") && SdkConfig.getInstance().sessionsEnabled);
        boolean isDebugMode = (tag.equalsIgnoreCase("bk") && SdkConfig.getInstance().debugMode);
        // A passing test-mode check also switches on debugMode, so later "bk" messages log too.
        if (isTestMode) {
            SdkConfig.getInstance().debugMode = true;
            return true;
        }
        return isDebugMode;
	}

	public static void debug(final String tag, final String msg) {
        if (isLoggable(tag))
            Log.d(tag, msg);
    }

	public static void error(final String tag, final String msg) {
        if (isLoggable(tag))
            Log.e(tag, msg);
	}
}
