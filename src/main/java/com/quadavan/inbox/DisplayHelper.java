/*
 * Maps the screen density reported by the context's resources to fixed padding and text-size
 * values for the inbox views. Each view creates its own instance and calls these getters while it
 * builds its layout. Every getter reads densityDpi afresh and switches on the standard density
 * buckets, and any other value, such as a 420 dpi screen, falls to the default branch.
 */
package com.quadavan.inbox;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayHelper {
	/**
	 * The context must be an Activity, or the cast throws ClassCastException. Below API 13 the
	 * width comes from the deprecated getWidth; from API 13 on it comes from getSize into a Point.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressWarnings("deprecation")
	public DisplayHelper(Context context) {
		this.context = context;
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = display.getWidth();
		} else {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		}
	}

	private Context context;
	@SuppressWarnings("unused")
	private int screenWidth;

	/**
	 * Returns plain ints that callers pass to setPadding, so they are pixel counts, not dp: LOW
	 * and MEDIUM give 5, HIGH gives 10, XHIGH and XXHIGH give 20, and anything else gives 10.
	 */
	public int getPadding() {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return 5;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 5;
		case DisplayMetrics.DENSITY_HIGH:
			return 10;
		case DisplayMetrics.DENSITY_XHIGH:
			return 20;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 20;
		default:
			return 10;
		}
	}

	/**
	 * Vertical padding for MessageItemView rows: 8 for LOW and MEDIUM, 10 for HIGH, 20 for XHIGH
	 * and XXHIGH, and 10 otherwise.
	 */
	public int getInnerPadding() {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return 8;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 8;
		case DisplayMetrics.DENSITY_HIGH:
			return 10;
		case DisplayMetrics.DENSITY_XHIGH:
			return 20;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 20;
		default:
			return 10;
		}
	}

	public int getSmallSpacing() {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return 5;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 5;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		// DENSITY_TV and the higher buckets share the default branch, so only LOW and MEDIUM get
		// 5.
		case DisplayMetrics.DENSITY_TV:
		default:
			return 10;
		}
	}
	
	/**
	 * Callers pass the result to TextView.setTextSize(float), which reads it as sp. LOW and MEDIUM
	 * give 14, HIGH gives 16, and every other density, XHIGH included, drops to 10.
	 */
	public int getTitleTextSize(){
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return 14;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 14;
		case DisplayMetrics.DENSITY_HIGH:
			return 16;
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_TV:
		default:
			return 10;
		}
	}

	public int getBodyTextSize(){
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return 12;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 12;
		case DisplayMetrics.DENSITY_HIGH:
			return 16;
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_TV:
		default:
			return 10;
		}
	}
	
	/**
	 * Top and bottom padding for the popup header and footer: 20 for HIGH through XXHIGH, and 10
	 * for LOW, MEDIUM and anything unlisted.
	 */
	public int getHeaderPadding() {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return 10;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 10;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
			return 20;
		default:
			return 10;
		}
	}
}
