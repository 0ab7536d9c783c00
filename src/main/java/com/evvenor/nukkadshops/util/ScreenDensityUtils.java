package com.evvenor.nukkadshops.util;

import android.content.Context;

/**
 * The screen's density: 1.0 mdpi, 1.5 hdpi, 2.0 xhdpi, 3.0 xxhdpi, 4.0 xxxhdpi.
 */
public class ScreenDensityUtils {

    public static double getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
