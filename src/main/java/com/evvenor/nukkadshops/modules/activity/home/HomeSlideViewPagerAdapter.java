package com.evvenor.nukkadshops.modules.activity.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.customcomponents.NSNetworkImage;

import java.util.ArrayList;

/**
 * One page per ImageOfferModel. The page object is the inflated view itself.
 */
public class HomeSlideViewPagerAdapter extends PagerAdapter {
	private final Context mContext;

	private ArrayList<ImageOfferModel> list = null;

	public HomeSlideViewPagerAdapter(Context paramContext) {
		this.list = new ArrayList<ImageOfferModel>();
		this.mContext = paramContext;
	}

	/**
	 * Does not notify the pager; the caller must call notifyDataSetChanged() after adding images.
	 */
	public void addImage(ImageOfferModel paramImageOfferModel) {
		this.list.add(paramImageOfferModel);
	}

	@Override
	public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
		// paramObject is the view returned by instantiateItem.
		paramViewGroup.removeView((View) paramObject);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	public ArrayList<ImageOfferModel> getList() {
		if (this.list == null) {
			this.list = new ArrayList<ImageOfferModel>();
		}
		return this.list;
	}

	@Override
	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
		ImageOfferModel image = this.list.get(paramInt);
		View layout = LayoutInflater.from(this.mContext).inflate(R.layout.viewpager_banner_slider, paramViewGroup, false);
		NSNetworkImage imageView = (NSNetworkImage) layout.findViewById(R.id.imageview_banner);
		// A null entry still gets a page, but with no image URL set.
		if(image!=null){
			imageView.setImageUrl(image.getPicUrl());
		}
		paramViewGroup.addView(layout);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		// Identity check is enough because instantiateItem returns the page view as its key
		// object.
		return paramView == (View) paramObject;
	}
}
