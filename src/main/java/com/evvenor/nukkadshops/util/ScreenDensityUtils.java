package com.evvenor.nukkadshops.util;

import android.content.Context;

/**
 * The screen's density bucket: 1.0 mdpi, 1.5 hdpi, 2.0 xhdpi, 3.0 xxhdpi, 4.0 xxxhdpi. A density
 * between two buckets, such as 2.625, takes the higher one, as resources do.
 */
public class ScreenDensityUtils {

    public static double getDensity(Context context) {
        double density = context.getResources().getDisplayMetrics().density;
        for (double bucket : new double[]{1.0, 1.5, 2.0, 3.0}) {
            if (density <= bucket) {
                return bucket;
            }
        }
        return 4.0;
    }
}
