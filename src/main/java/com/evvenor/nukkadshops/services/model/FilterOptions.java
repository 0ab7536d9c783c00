/*
 * Holds four separate lists of banner strings, named mdpi, hdpi, xhdpi and xxhdpi. Each list
 * starts empty. The getters return the stored list itself, so a caller's changes to it show up
 * here. The setters replace the reference outright.
 */
package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;

public class FilterOptions {
    private ArrayList<String> mdpiBanners = new ArrayList<String>();
    public ArrayList<String> getMdpiBanners(){
        return mdpiBanners;
    }
    /**
     * Accepts null, after which the matching getter returns null instead of an empty list.
     */
    public void setMdpiBanners(ArrayList<String> val){
        mdpiBanners = val;
    }

    private ArrayList<String> hdpiBanners = new ArrayList<String>();
    public ArrayList<String> getHdpiBanners(){
        return hdpiBanners;
    }
    public void setHdpiBanners(ArrayList<String> val){
        hdpiBanners = val;
    }


    private ArrayList<String> xhdpiBanners = new ArrayList<String>();
    public ArrayList<String> getXhdpiBanners(){
        return xhdpiBanners;
    }
    public void setXhdpiBanners(ArrayList<String> val){
        xhdpiBanners = val;
    }

    private ArrayList<String> xxhdpiBanners = new ArrayList<String>();
    public ArrayList<String> getXxhdpiBanners(){
        return xxhdpiBanners;
    }
    public void setXxhdpiBanners(ArrayList<String> val){
        xxhdpiBanners = val;
    }
}
