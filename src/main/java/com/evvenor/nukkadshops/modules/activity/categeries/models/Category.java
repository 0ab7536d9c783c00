/*
 * Turns a service-layer CategoryData into a screen-side category, copying its fields and wrapping
 * each SubCategoryData in a SubCategory. The conversion happens once, in the constructor, and
 * after that the object is plain mutable state behind getters and setters. The selected flag is
 * the one field not taken from the data: it starts false and only setSelected changes it.
 */
package com.evvenor.nukkadshops.modules.activity.categeries.models;

import com.evvenor.nukkadshops.services.model.CategoryData;
import com.evvenor.nukkadshops.services.model.SubCategoryData;

import java.util.ArrayList;

public class Category {
	private String iconCode;

	private String id, json;

	private String name;

	private boolean inStore;

	/**
	 * Screen-side selection state only; CategoryData never supplies it.
	 */
	private boolean isSelected;

	private int position;

	private String pic;

	private ArrayList<SubCategory> subCategory;

	public Category(CategoryData categoryData) {
		// The empty-string defaults below are overwritten a few lines later, so a null returned by
		// CategoryData is stored as null.
		this.subCategory = new ArrayList<SubCategory>();
		this.json = "";
		this.id = "";
		this.name = "";
		this.iconCode = "";
		this.pic = "";
		this.json = categoryData.getJson();
		this.id = categoryData.getId();
		this.name = categoryData.getName();
		this.iconCode = categoryData.getIconCode();
		this.position = categoryData.getPosition();
		this.pic = categoryData.getPic();
		this.inStore = categoryData.isInStore();
		this.isSelected = false;

		// Each SubCategoryData becomes one SubCategory, in the order the data returns them; a null
		// list here throws NullPointerException.
		for (SubCategoryData subCategoryData : categoryData.getSubCategories()) {
			this.subCategory.add(new SubCategory(subCategoryData));
		}
	}

	public String getIconCode() {
		return this.iconCode;
	}

	public String getId() {
		return this.id;
	}

	public String getJson() {
		return this.json;
	}

	public String getName() {
		return this.name;
	}

	public String getPic() {
		return this.pic;
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Returns the stored list itself, so adding or removing through it changes this category.
	 */
	public ArrayList<SubCategory> getSubCategory() {
		return this.subCategory;
	}

	public boolean isInStore() {
		return this.inStore;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSubCategory(ArrayList<SubCategory> subCategory) {
		this.subCategory = subCategory;
	}
}
