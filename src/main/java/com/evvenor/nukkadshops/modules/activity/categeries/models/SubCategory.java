/*
 * Copies one SubCategoryData into a screen-side sub-category, taking its id, name, stock flag,
 * position and both image links. The constructor reads the data once, and after that the fields
 * change only through the setters.
 */
package com.evvenor.nukkadshops.modules.activity.categeries.models;

import com.evvenor.nukkadshops.services.model.SubCategoryData;

public class SubCategory {
	private boolean inStore;

	private int position;

	/**
	 * The image link fields are taken from getSmallImageLink and getMediumImageLink.
	 */
	private String id, json, name, smallimageLink, mediumimageLink;

	/**
	 * Passing null throws NullPointerException at the first getter call.
	 */
	public SubCategory(SubCategoryData subcategoryResponse) {
		this.json = "";
		this.id = "";
		this.name = "";
		// This true default lasts only until the copy from the response, which always replaces it.
		this.inStore = true;
		this.smallimageLink = "";
		this.mediumimageLink = "";
		this.json = subcategoryResponse.getJson();
		this.id = subcategoryResponse.getId();
		this.name = subcategoryResponse.getName();
		this.inStore = subcategoryResponse.isInStore();
		this.smallimageLink = subcategoryResponse.getSmallImageLink();
		this.mediumimageLink = subcategoryResponse.getMediumImageLink();
		this.position = subcategoryResponse.getPosition();
	}

	public String getId() {
		return this.id;
	}

	public String getJson() {
		return this.json;
	}

	public String getMediumimageLink() {
		return this.mediumimageLink;
	}

	public String getName() {
		return this.name;
	}

	public int getPosition() {
		return this.position;
	}

	public String getSmallimageLink() {
		return this.smallimageLink;
	}

	public boolean isInStore() {
		return this.inStore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInStore(boolean inStore) {
		this.inStore = inStore;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setMediumimageLink(String mediumimageLink) {
		this.mediumimageLink = mediumimageLink;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSmallimageLink(String smallimageLink) {
		this.smallimageLink = smallimageLink;
	}
}
