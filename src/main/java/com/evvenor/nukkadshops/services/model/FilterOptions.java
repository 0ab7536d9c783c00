package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;

/**
 * Each list starts empty and is returned by reference, so callers can add to it directly. Setters
 * replace the whole list and can set null.
 */
public class FilterOptions {
    private ArrayList<String> tags = new ArrayList<String>();
    public ArrayList<String> getTags(){
        return tags;
    }
    public void setTags(ArrayList<String> val){
        tags = val;
    }

    private ArrayList<String> categories = new ArrayList<String>();
    public ArrayList<String> getCategories(){
        return categories;
    }
    public void setCategories(ArrayList<String> val){
        categories = val;
    }


    private ArrayList<String> sizes = new ArrayList<String>();
    public ArrayList<String> getSizes(){
        return sizes;
    }
    public void setSizes(ArrayList<String> val){
        sizes = val;
    }

    private ArrayList<String> colors = new ArrayList<String>();
    public ArrayList<String> getColors(){
        return colors;
    }
    public void setColors(ArrayList<String> val){
        colors = val;
    }
}
