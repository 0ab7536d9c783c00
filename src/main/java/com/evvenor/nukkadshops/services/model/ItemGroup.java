package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;

/**
 * Data object for the items
 */
public class ItemGroup {
    /**
     * All fields start non-null. setItems can still store null, and getItems returns it as is.
     */
    private String title = "";
    private ArrayList<Store> items = new ArrayList<Store>();
    private String description = "";

    public String getTitle(){
        return title;
    }

    public void setTitle(String val){
        title = val;
    }

    public void setItems(ArrayList<Store> val){
        items = val;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String val){
        description = val;
    }

    public ArrayList<Store> getItems(){
        return items;
    }

}
