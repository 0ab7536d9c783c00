package com.quadavan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that can turn swiping off, page vertically and scroll with a fixed duration.
 */
public class PagingViewPager extends ViewPager{

	private boolean pagingEnabled;
	private boolean swapAxes = false;
	private boolean fixedScroll = false;

	public PagingViewPager(Context context, boolean orientationVertical, boolean fixedScroll) {
		super(context);

		this.swapAxes = orientationVertical;
		this.fixedScroll = fixedScroll;
		configure(orientationVertical);

	}

	private void configure(boolean vertical) {
		if (vertical) {
			setupVerticalPaging();
		}
		pagingEnabled = true;

		if (fixedScroll)
			replaceScroller();
	}

	private void setupVerticalPaging() {
		setPageTransformer(true, new SlideTransformer());
		setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
	}

	/***
	 * Replaces ViewPager's private scroller via reflection so that page
	 * changes use a fixed scroll duration.
	 */

	private void replaceScroller() {

		try {
			// Looked up by name. If this fails, the trace is printed and the default scroller
			// stays in place.
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);

			Scroller s = new FixedSpeedScroller(this.getContext());
			f.set(this, s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With paging off, touches always go to the children. A vertical pager swaps the
		// coordinates for the base class, then swaps them back for the children.
		if (!pagingEnabled) {
			return false;
		}
		if (swapAxes) {
			ev.setLocation(ev.getY(), ev.getX());
		}
		boolean intercepted = super.onInterceptTouchEvent(ev);
		if (swapAxes) {
			ev.setLocation(ev.getY(), ev.getX());
		}
		return intercepted;


	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			if (swapAxes) {
				// Swapping the coordinates makes a vertical drag look horizontal to the base
				// class. The event is changed in place.
				float x = event.getY(), y = event.getX();
				event.setLocation(x, y);
			}
		} else {
			return false;
		}

		return super.onTouchEvent(event);
	}

	public void setPagingEnabled(boolean b) {
		pagingEnabled = b;
	}

	public class FixedSpeedScroller extends Scroller {

		public FixedSpeedScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, 400);
		}

	}

	@SuppressLint("NewApi")
	private class SlideTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			// Pages more than one page away are hidden.
			if (position < -1 || !(position <= 1)) {

				view.setAlpha(0);

			} else {
				view.setAlpha(1);

				// Counteract the default swipe
				view.setTranslationX(pageWidth * -position);
				// Set Y position to swipe in from top
				view.setTranslationY(pageHeight * position);
			}

		}
	}

}
