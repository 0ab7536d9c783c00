/*
 * Holds a section's label, heading, hint, visibility and ProductItem entries keyed by string.
 * visible starts true and hint starts empty. label, heading and itemsByKey start null.
 */
package com.evvenor.nukkadshops.services.model;

import com.evvenor.nukkadshops.services.ProductItem;

import java.util.HashMap;

public class SectionInfo {
	private String label;
	private String heading;
	private boolean visible = true;
	private String hint = "";

	private HashMap<String, ProductItem> itemsByKey;

	public HashMap<String, ProductItem> getItemsByKey() {
		return itemsByKey;
	}

	public void setLabel(String val){
		label = val;
	}

	public void setItemsByKey(HashMap<String, ProductItem> val){
		itemsByKey = val;
	}

	public void setVisible(boolean val){
		visible = val;
	}

	public String getLabel() {
		return label;
	}

	public void setHeading(String val){
		heading = val;
	}

	public String getHeading() {
		return heading;
	}

	public void setHint(String val){
		hint = val;
	}

	public String getHint() {
		return hint;
	}

	public boolean getVisible(){
		return visible;
	}
}
