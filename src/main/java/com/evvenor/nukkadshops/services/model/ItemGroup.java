/*
 * Groups Store items under one locality name and id; both strings and the list start empty.
 */
package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;

/**
 * Data object for the items
 */
public class ItemGroup {
    private String localityName = "";
    private ArrayList<Store> items = new ArrayList<Store>();
    private String localityId = "";

    public String getLocalityName(){
        return localityName;
    }

    public void setLocalityName(String val){
        localityName = val;
    }

    /**
     * Replaces the list reference; getItems returns that same list, not a copy.
     */
    public void setItems(ArrayList<Store> val){
        items = val;
    }

    public String getLocalityId(){
        return localityId;
    }

    public void setLocalityId(String val){
        localityId = val;
    }

    public ArrayList<Store> getItems(){
        return items;
    }

}
