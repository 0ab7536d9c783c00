/*
 * Reports device details as strings: the API level, model, manufacturer and the Settings.Secure
 * ANDROID_ID.
 */
package com.quadavan.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    public static String getSdkVersion() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion + "";
    }

    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Appending an empty string turns a null result into the text "null" rather than returning
        // null.
        return android_id + "";
    }

    public static String getModel() {
        return Build.MODEL + "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER + "";
    }
}
