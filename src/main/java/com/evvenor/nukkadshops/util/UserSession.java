package com.evvenor.nukkadshops.util;

import android.content.Context;

/**
 * The user is logged in once the mobile number is verified.
 */
public class UserSession {

    public static boolean isLoggedIn(Context context) {
        return PrefsUtils.getBoolean(context, "isMobileVerified", false);
    }
}
