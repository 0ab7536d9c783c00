package com.evvenor.nukkadshops.modules.activity.home;

import com.evvenor.nukkadshops.R;

/**
 * Only picUrl comes from the constructor. text starts empty and tempResource starts as a bundled
 * drawable.
 */
public class ImageOfferModel {
	private String picUrl = "";

	private int tempResource = R.drawable.oh_3_c_840;
	private String text = "";

	public ImageOfferModel(String paramString) {
		this.picUrl = paramString;
	}

	public String getPicUrl() {
		return this.picUrl;
	}

	public int getTempResource() {
		return this.tempResource;
	}

	public String getText() {
		return this.text;
	}

	public void setPicUrl(String paramPicUrl) {
		this.picUrl = paramPicUrl;
	}

	public void setTempResource(int paramTempResource) {
		this.tempResource = paramTempResource;
	}

	public void setText(String paramText) {
		this.text = paramText;
	}
}
