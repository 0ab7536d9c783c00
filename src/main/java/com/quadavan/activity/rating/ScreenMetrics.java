package com.quadavan.activity.rating;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * This class is used to get the different metrics of screen size
 * and display information.
 */
public class ScreenMetrics {
    private int screenHeight;
    private Context context;

    /**
     * This creates the class with the passed in context.
     *
     * @param contextRef Context for the class to read metrics.
     */
    public ScreenMetrics(Context contextRef) {
        context = contextRef;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Height is read once here, so a later rotation or resize does not change getCenterOffset.
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Gets an image size based on the screen density.
     *
     * @return image size for the screen.
     */
    public int getDensityScaledSize() {
        int imageSize = 150;
        int dens = context.getResources().getDisplayMetrics().densityDpi;
        // Only exact bucket values are matched: low and medium give 150, high through xxhigh give
        // 300. Any other dpi keeps the default 150.
        switch (dens) {
            case DisplayMetrics.DENSITY_LOW:
                imageSize = 150;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                imageSize = 150;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                imageSize = 300;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                imageSize = 300;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                imageSize = 300;
                break;

            default:
                break;
        }
        return imageSize;
    }

    /**
     * Gets the center of screen's Y axis offset.
     *
     * @return vertical axis center offset height.
     */
    public int getCenterOffset() {
        // screenHeight / 2 is integer division before rounding, so a height of 1921 gives 960 + 5
        // = 965.
        return Math.round(screenHeight / 2) + 5;
    }

}
