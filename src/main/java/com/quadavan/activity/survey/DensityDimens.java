/*
 * Maps the screen density to fixed values for the survey layout: text sizes, margins, paddings,
 * spacings and a logo height, plus half the display height. Each density getter reads densityDpi
 * from the context's resources again on every call. It switches on exact matches of the low,
 * medium, high, xhigh and xxhigh constants, so any other value takes the default branch. Only the
 * display height is captured once, in the constructor.
 */
package com.quadavan.activity.survey;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Provides text sizes, margins and paddings that depend on the screen density.
 */
public class DensityDimens {

	/**
	 * Held so that each getter reads densityDpi at call time rather than from a snapshot taken at
	 * construction.
	 */
	private Context context;
	/**
	 * Display height in pixels, read once in the constructor; getHalfScreenHeight uses this stored
	 * value, so a later change in display size is not seen.
	 */
	private int screenHeight;
	private int screenWidth;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public DensityDimens(Context contextObj) {
		this.context = contextObj;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}

	/**
	 * Returns 14 at xhigh and xxhigh and 12 elsewhere; a density such as 213 dpi matches no case
	 * and gets 12.
	 */
	public int getSmallTextSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 12;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 12;
		case DisplayMetrics.DENSITY_HIGH:
			return 12;
		case DisplayMetrics.DENSITY_XHIGH:
			return 14;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 14;
		default:
			return 12;
		}
	}

	/**
	 * Every branch returns 14, so the result is the same for all densities.
	 */
	public int getTextSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 14;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 14;
		case DisplayMetrics.DENSITY_HIGH:
			return 14;
		case DisplayMetrics.DENSITY_XHIGH:
			return 14;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 14;
		default:
			return 14;
		}
	}

	/**
	 * Grows with density: 12 at low and medium, 14 at high, and 16 at xhigh, xxhigh and any
	 * unlisted density such as 640 dpi.
	 */
	public int getLargeTextSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 12;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 12;
		case DisplayMetrics.DENSITY_HIGH:
			return 14;
		case DisplayMetrics.DENSITY_XHIGH:
			return 16;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 16;
		default:
			return 16;
		}
	}

	public int getLogoHeight() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 100;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 100;
		case DisplayMetrics.DENSITY_HIGH:
			return 200;
		case DisplayMetrics.DENSITY_XHIGH:
			return 200;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 250;
		default:
			// Other densities take the largest height, as the other sizes here do.
			return 250;
		}
	}
	
	/**
	 * Only low and medium densities get 20; every other value, listed or not, gets 40.
	 */
	public int getSmallMargin(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 20;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 20;
		default:
			return 40;
		}
	}
	
	public int getMediumMargin(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 20;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 20;
		default:
			return 40;
		}
	}

	/**
	 * The unlisted-density default of 50 matches xhigh, not the larger xxhigh value of 70, so 640
	 * dpi, for example, gets 50.
	 */
	public int getTopSpacing(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 15;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 15;
		case DisplayMetrics.DENSITY_HIGH:
			return 15;
		case DisplayMetrics.DENSITY_XHIGH:
			return 50;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 70;
		default:
			return 50;
		}
	}
	
	/**
	 * SurveyView applies this value to both the top and bottom padding of the header; an unlisted
	 * density gets 50, more than the 20 of xxhigh.
	 */
	public int getHeaderPadding(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 10;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 10;
		case DisplayMetrics.DENSITY_HIGH:
			return 10;
		case DisplayMetrics.DENSITY_XHIGH:
			return 20;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 20;
		default:
			return 50;
		}
	}
	
	/**
	 * 20 up to high density, and 50 for xhigh, xxhigh and anything unlisted.
	 */
	public int getSpacing(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 20;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 20;
		case DisplayMetrics.DENSITY_HIGH:
			return 20;
		default:
			return 50;
		}
	}
	
	public int getInnerSpacing(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 10;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 10;
		case DisplayMetrics.DENSITY_HIGH:
			return 10;
		default:
			return 20;
		}
	}

	/**
	 * Used as the Submit button's margin on all four sides: 30 at xhigh and xxhigh, 20 for the
	 * rest, including unlisted densities.
	 */
	public int getButtonMargin(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 20;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 20;
		case DisplayMetrics.DENSITY_HIGH:
			return 20;
		case DisplayMetrics.DENSITY_XHIGH:
			return 30;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 30;
		default:
			return 20;
		}
	}
	
	/**
	 * Vertical padding of the skip label: 10 up to xhigh, 15 at xxhigh and 20 for unlisted
	 * densities.
	 */
	public int getSkipPaddingVertical(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 10;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 10;
		case DisplayMetrics.DENSITY_HIGH:
			return 10;
		case DisplayMetrics.DENSITY_XHIGH:
			return 10;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 15;
		default:
			return 20;
		}
	}
	
	/**
	 * Horizontal padding of the skip label: 25 up to high, 40 at xhigh and xxhigh and 20 for
	 * unlisted densities.
	 */
	public int getSkipPaddingHorizontal(){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 25;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 25;
		case DisplayMetrics.DENSITY_HIGH:
			return 25;
		case DisplayMetrics.DENSITY_XHIGH:
			return 40;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 40;
		default:
			return 20;
		}
	}
	
	/**
	 * The int division truncates before Math.round sees the value, so an odd height such as 1921
	 * gives 960.
	 */
	public int getHalfScreenHeight() {
		return Math.round(screenHeight / 2);
	}
}
