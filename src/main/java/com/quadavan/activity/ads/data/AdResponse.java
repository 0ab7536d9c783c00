package com.quadavan.activity.ads.data;

import java.io.Serializable;

/**
 * Class that holds an ad item list together with a title.
 */
public class AdResponse implements Serializable {

    /**
     * Starts null, so getAdList returns null until a list is assigned.
     */
    public AdItemList adList = null;
    public String title = "";

    public AdItemList getAdList() {
        return adList;
    }

    public String getTitle() {
        return title;
    }
}
