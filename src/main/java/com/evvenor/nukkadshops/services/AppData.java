/*
 * Loads a store's categories through the inherited post call. A reader sets the store name,
 * refills the category list and builds new banner lists for four screen densities from the answer.
 * The getters return the live objects, so a list held elsewhere sees the next load.
 */
package com.evvenor.nukkadshops.services;

import android.content.Context;

import com.evvenor.nukkadshops.services.model.CategoryData;
import com.evvenor.nukkadshops.services.model.FilterOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chosen store's name, its categories and its banners for each screen density (mdpi, hdpi,
 * xhdpi and xxhdpi), kept until cleared.
 */
public class AppData extends ShopService {
    /**
     * This list object is never replaced, only cleared and refilled. SubCategoryItemsFragment
     * indexes it by category position.
     */
    private final ArrayList<CategoryData> categories = new ArrayList<CategoryData>();
    /**
     * Null until the first answer has been read.
     */
    private FilterOptions filterOptions;
    private String storeName = "";

    AppData(Context context) {
        super(context);
    }

    public ArrayList<CategoryData> getCategories() {
        return categories;
    }

    public String getStoreName() {
        return storeName;
    }

    public FilterOptions getFilterOptions() {
        return filterOptions;
    }

    public void loadCategories(String storeId, OperationCallback callback) {
        post("store/categories", form("storeId", storeId), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                // Fields change in the order they are read. If a later key is missing, the read
                // throws part way, leaving the name already set and the categories cleared or
                // partly refilled.
                storeName = answer.getString("storeName");
                categories.clear();
                JSONArray list = answer.getJSONArray("categories");
                for (int i = 0; i < list.length(); i++) {
                    categories.add(new CategoryData(list.getJSONObject(i)));
                }
                JSONObject banners = answer.getJSONObject("banners");
                // A new object on each load, so banner lists taken from an earlier load are not
                // changed.
                filterOptions = new FilterOptions();
                filterOptions.setMdpiBanners(strings(banners.getJSONArray("mdpi")));
                filterOptions.setHdpiBanners(strings(banners.getJSONArray("hdpi")));
                filterOptions.setXhdpiBanners(strings(banners.getJSONArray("xhdpi")));
                filterOptions.setXxhdpiBanners(strings(banners.getJSONArray("xxhdpi")));
            }
        }, callback);
    }

    /**
     * Copies the array's elements as strings, in order.
     */
    private static ArrayList<String> strings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
