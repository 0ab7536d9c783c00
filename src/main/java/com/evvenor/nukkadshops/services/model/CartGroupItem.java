package com.evvenor.nukkadshops.services.model;

import org.json.JSONObject;

/**
 * One variant of a product: its key in the cart, prices (a discount price of 0 means none),
 * weight, image, the most that can be ordered, its cost in coins and the quantity in the cart.
 */
public class CartGroupItem {
    private final String productId;
    private final float unitPrice;
    private final float discountPrice;
    private final String weight;
    private final String imageUrl;
    private final float maxQuantity;
    private final int coinCost;
    private float quantity;

    public CartGroupItem(JSONObject json) {
        productId = json.optString("productId");
        unitPrice = (float) json.optDouble("unitPrice", 0);
        discountPrice = (float) json.optDouble("discountPrice", 0);
        weight = json.optString("weight");
        imageUrl = json.optString("imageUrl");
        maxQuantity = (float) json.optDouble("maxQuantity", 10);
        coinCost = json.optInt("coinCost");
    }

    public String getProductId() {
        return productId;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public String getWeight() {
        return weight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getMaxQuantity() {
        return maxQuantity;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
}
