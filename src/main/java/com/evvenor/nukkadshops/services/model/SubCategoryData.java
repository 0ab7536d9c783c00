/*
 * Copies a sub-category's fields from the server's JSON object and keeps the object's text as
 * received; nothing changes after construction.
 */
package com.evvenor.nukkadshops.services.model;

import org.json.JSONObject;

/**
 * A sub-category of a store's category, as the shop server sends it.
 */
public class SubCategoryData {
    private final String json;
    private final String id;
    private final String name;
    private final boolean inStore;
    private final String smallImageLink;
    private final String mediumImageLink;
    private final int position;

    public SubCategoryData(JSONObject json) {
        // Taken from the whole object, so it keeps keys that no field reads.
        this.json = json.toString();
        this.id = json.optString("id");
        this.name = json.optString("name");
        // A missing "inStore" means in the store, as for categories.
        this.inStore = json.optBoolean("inStore", true);
        // The JSON keys are "smallImage" and "mediumImage"; missing ones give empty strings.
        this.smallImageLink = json.optString("smallImage");
        this.mediumImageLink = json.optString("mediumImage");
        // 0 when absent.
        this.position = json.optInt("position");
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

    public boolean isInStore() {
        return inStore;
    }

    public String getSmallImageLink() {
        return smallImageLink;
    }

    public String getMediumImageLink() {
        return mediumImageLink;
    }

    public int getPosition() {
        return position;
    }
}
