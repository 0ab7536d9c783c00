/*
 * Key, value and description strings, each starting empty; value has no setter here, so it stays
 * empty.
 */
package com.evvenor.nukkadshops.services.model;

public class OptionItem {
	private String key = "";
	private String value = "";
    private String description = "";

	public String getKey(){
		return key;
	}

    public void setKey(String val){
        key = val;
    }

	public String getValue(){
		return value;
	}

    public void setDescription(String val){
        description = val;
    }

	public String getDescription(){
		return description;
	}
}
