package com.quadavan.activity.ads.model;

/**
 * The colours of a poll chart's bars or slices and their legend, used in turn.
 */
public class ChartColors {
    private static final int[] COLORS = {0xFF23A2B3, 0xFFF39C12, 0xFF8E44AD, 0xFF27AE60, 0xFFE74C3C, 0xFF2C3E50,
            0xFFD35400, 0xFF7F8C8D};

    public static int[] getColors() {
        return COLORS.clone();
    }
}
