/*
 * Holds one product's text fields, flags and count, plus maps of images, tags, attributes and
 * extras, an OptionItem list and ProductItem entries keyed by string. id, subtitle, description
 * and summary start empty. code, name, slug, every map and the options list start null. All
 * getters return the stored references, not copies. subtitle has no accessor.
 */
package com.evvenor.nukkadshops.services.model;

import com.evvenor.nukkadshops.services.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetails {
	/**
	 * Each map stays null until its setter runs, so callers should check for null before
	 * iterating.
	 */
	private HashMap<String, String> images;
	private HashMap<String, String> tags;
	private HashMap<String, String> attributes;
    private HashMap<String, String> extras;
	private ArrayList<OptionItem> options;
	/**
	 * Keys map to ProductItem values as given by the setter.
	 */
	private HashMap<String, ProductItem> productsByKey;
	private String code;
	private String id = "";
    private String subtitle = "";
	private String name;
	private String description = "";
	private String summary = "";
	/**
	 * Starts at zero.
	 */
	private int count;
	/**
	 * All three flags start false until their setters run.
	 */
	private boolean active;
	private boolean available;
	private boolean published;
	private String slug;

	public String getName() {
		return name;
	}
    public void setCount(int val){
        count = val;
    }
    public void setName(String val){
        name = val;
    }
    public void setOptions(ArrayList<OptionItem> val){
        options = val;
    }
    public void setAttributes(HashMap<String, String> val){
        attributes = val;
    }
    public void setAvailable(boolean val){
        available = val;
    }
	public String getSummary() {
		return summary;
	}
    public void setProductsByKey(HashMap<String, ProductItem> val){
        productsByKey = val;
    }
    public void setSummary(String val){summary = val;}
    public void setPublished(boolean val){
        published = val;
    }
	public boolean getAvailable() {
		return available;
	}
    public void setImages(HashMap<String, String> val){
        images = val;
    }

    public void setDescription(String val){
        description = val;
    }
    public void setActive(boolean val){
        active = val;
    }

	public String getDescription() {
		return description;
	}
    public void setId(String val){
        id = val;
    }
    public void setExtras(HashMap<String, String> val){
        extras = val;
    }
	public HashMap<String, String> getAttributes(){
		return attributes;
	}
    public void setCode(String val){
        code = val;
    }
    public void setTags(HashMap<String, String> val){
        tags = val;
    }
	public HashMap<String, ProductItem> getProductsByKey(){
		return productsByKey;
	}
    public void setSlug(String val){
        slug = val;
    }

	public HashMap<String, String> getImages(){
		return images;
	}

	public String getId(){
		return id;
	}

	public HashMap<String, String> getExtras(){
		return extras;
	}

	public HashMap<String, String> getTags(){
		return tags;
	}

	public ArrayList<OptionItem> getOptions(){
		return options;
	}

	public String getCode(){
		return code;
	}

	public int getCount(){
		return count;
	}

	public boolean getActive(){
		return active;
	}

	public String getSlug(){
		return slug;
	}
}
