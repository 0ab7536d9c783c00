/*
 * Feeds a banner ViewPager with one page per ImageOfferModel, in the order they were added. Each
 * page is inflated from the banner layout, and the image URL is handed to NSNetworkImage. The
 * inflated view itself serves as the page key, which is why isViewFromObject compares references.
 */
package com.evvenor.nukkadshops.modules.activity.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.customcomponents.NSNetworkImage;

import java.util.ArrayList;

public class HomeSlideViewPagerAdapter extends PagerAdapter {
	private final Context mContext;

	private ArrayList<ImageOfferModel> list = null;

	public HomeSlideViewPagerAdapter(Context context) {
		this.list = new ArrayList<ImageOfferModel>();
		this.mContext = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so a pager that is already showing pages picks up the
	 * new image only after a later notify.
	 */
	public void addImage(ImageOfferModel image) {
		this.list.add(image);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	/**
	 * Returns the live list, so changes made through it alter what getCount reports.
	 */
	public ArrayList<ImageOfferModel> getList() {
		if (this.list == null) {
			this.list = new ArrayList<ImageOfferModel>();
		}
		return this.list;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageOfferModel image = this.list.get(position);
		View layout = LayoutInflater.from(this.mContext).inflate(R.layout.viewpager_banner_slider, container, false);
		NSNetworkImage imageView = (NSNetworkImage) layout.findViewById(R.id.imageview_banner);
		// A null entry still gets a page, showing whatever the layout puts in the image view by
		// default.
		if(image!=null){
			imageView.setImageUrl(image.getPicUrl());
		}
		// The page must be attached to the container here, because destroyItem removes that same
		// view.
		container.addView(layout);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
