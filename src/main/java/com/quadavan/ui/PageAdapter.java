/*
 * Pages a fixed array of prebuilt views in a ViewPager. A page is added to the pager when it is
 * instantiated and removed when it is destroyed, and the page view itself is the key object, so
 * isViewFromObject is an identity check.
 */
package com.quadavan.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class PageAdapter extends PagerAdapter {
	private View[] pages;

	public PageAdapter(View[] pages) {
		super();
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.length;
	}


	@Override
	public Object instantiateItem(View container, int position) {

		View page = pages[position];
		// Each page is sized to wrap its content before it is added to the pager.
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		((ViewPager)container).addView(page, 0);

		return page;
	}


	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no state of its own.
		return null;
	}
}
