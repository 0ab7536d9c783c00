/*
 * Holds one home-screen item as an item id, an image path and a category name, each with a getter
 * and a setter.
 */
package com.evvenor.nukkadshops.modules.activity.home;

public class HomeModel {
	private String categoryName;
	private String imagePath;

	private String itemId;

	/**
	 * Package-private, so only classes in the home package can build one.
	 */
	HomeModel(final String itemId, final String imagePath, final String categoryName) {
		this.itemId = itemId;
		this.imagePath = imagePath;
		this.categoryName = categoryName;
	}

	String getImagePath() {
		return this.imagePath;
	}

	public String getItemId() {
		return this.itemId;
	}

	/**
	 * Returns the category name passed in as the third constructor argument.
	 */
	public String getText() {
		return this.categoryName;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setText(String categoryName) {
		this.categoryName = categoryName;
	}
}
