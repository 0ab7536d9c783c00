/*
 * Builds a product from its JSON object, with one CartGroupItem for each element of the optional
 * "items" array. It also keeps the index of the variant shown and whether its variant list is
 * open. Missing text fields become empty strings.
 */
package com.evvenor.nukkadshops.services.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A product of a sub-category with its variants, the variant shown and whether the variant list
 * is open.
 */
public class CartGroup {
    private final String name;
    private final String brand;
    private final String description;
    private final String subCategoryId;
    private final ArrayList<CartGroupItem> items = new ArrayList<CartGroupItem>();
    private int selectedIndex;
    private boolean expanded;

    public CartGroup(JSONObject json) {
        name = json.optString("name");
        brand = json.optString("brand");
        description = json.optString("description");
        subCategoryId = json.optString("subCategoryId");
        JSONArray variants = json.optJSONArray("items");
        // The null check covers a missing "items" array, which gives a product with no variants.
        for (int i = 0; variants != null && i < variants.length(); i++) {
            items.add(new CartGroupItem(variants.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getDescription() {
        return description;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public ArrayList<CartGroupItem> getItems() {
        return items;
    }

    /** The discount price of the variant shown, or null when it has none. */
    public Float getDiscountPrice() {
        // An empty variant list counts as price 0 and so gives null. selectedIndex must stay below
        // the item count, as it is used unchecked. A shown variant with discount 45.5 gives 45.5,
        // and one with 0 gives null.
        float price = items.isEmpty() ? 0 : items.get(selectedIndex).getDiscountPrice();
        return price != 0 ? price : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
