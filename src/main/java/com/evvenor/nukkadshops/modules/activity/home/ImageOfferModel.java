/*
 * Holds one banner offer: the picture URL the slider loads, an optional text, and a drawable
 * resource id.
 */
package com.evvenor.nukkadshops.modules.activity.home;

import com.evvenor.nukkadshops.R;

public class ImageOfferModel {
	private String picUrl = "";

	/**
	 * Starts as a bundled drawable id unless setTempResource replaces it.
	 */
	private int tempResource = R.drawable.oh_3_c_840;
	private String text = "";

	public ImageOfferModel(String picUrl) {
		this.picUrl = picUrl;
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

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setTempResource(int tempResource) {
		this.tempResource = tempResource;
	}

	public void setText(String text) {
		this.text = text;
	}
}
