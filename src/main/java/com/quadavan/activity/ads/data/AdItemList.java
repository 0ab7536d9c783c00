package com.quadavan.activity.ads.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class that holds a list of ad items.
 */
public class AdItemList implements Serializable {

    /**
     * Stays null until assigned; getItems returns it as is.
     */
    public ArrayList<AdItem> items;

    public ArrayList<AdItem> getItems() {
        return items;
    }
}
