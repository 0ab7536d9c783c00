/*
 * Copies a category's fields from the server's JSON and builds one SubCategoryData for each
 * element of the optional "subCategories" array, keeping the whole object's text as well. Missing
 * strings become empty and a missing position becomes 0.
 */
package com.evvenor.nukkadshops.services.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A category of a store with its sub-categories, as the shop server sends it.
 */
public class CategoryData {
    /**
     * The object's JSON text as received, sub-categories included.
     */
    private final String json;
    private final String id;
    private final String name;
    private final String iconCode;
    private final String pic;
    private final int position;
    private final boolean inStore;
    private final ArrayList<SubCategoryData> subCategories = new ArrayList<SubCategoryData>();

    public CategoryData(JSONObject json) {
        this.json = json.toString();
        this.id = json.optString("id");
        this.name = json.optString("name");
        this.iconCode = json.optString("iconCode");
        this.pic = json.optString("pic");
        this.position = json.optInt("position");
        // A category without "inStore" counts as in the store.
        this.inStore = json.optBoolean("inStore", true);
        JSONArray subs = json.optJSONArray("subCategories");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            subCategories.add(new SubCategoryData(subs.optJSONObject(i)));
        }
    }

    public String getJson() {
        return json;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconCode() {
        return iconCode;
    }

    public String getPic() {
        return pic;
    }

    public int getPosition() {
        return position;
    }

    public boolean isInStore() {
        return inStore;
    }

    public ArrayList<SubCategoryData> getSubCategories() {
        return subCategories;
    }
}
