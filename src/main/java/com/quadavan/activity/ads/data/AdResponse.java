package com.quadavan.activity.ads.data;

import java.io.Serializable;

/**
 * Class that holds an ad item list together with its ad unit id.
 */
public class AdResponse implements Serializable {

    /**
     * Starts null, so getAdList returns null until a list is assigned.
     */
    public AdItemList adList = null;
    public String adUnitId = "";

    public AdItemList getAdList() {
        return adList;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
