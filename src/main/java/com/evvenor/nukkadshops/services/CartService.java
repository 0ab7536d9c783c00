package com.evvenor.nukkadshops.services;

import android.content.Context;

import com.evvenor.nukkadshops.services.model.CartItem;
import com.evvenor.nukkadshops.services.model.CartSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds the cart and sends its changed quantities to the shop server, which answers with the
 * cart's lines, its total and the offers that apply to it.
 */
public class CartService extends ShopService {
    private final CartSession cart = new CartSession();
    private final ArrayList<String> lines = new ArrayList<String>();
    private float total;

    CartService(Context context) {
        super(context);
    }

    public CartSession getCartModel() {
        return cart;
    }

    public LinkedHashMap<String, CartItem> getOffers() {
        return cart.getOffers();
    }

    /** The cart's lines (name, quantity and amount) as the server last priced them. */
    public ArrayList<String> getLines() {
        return lines;
    }

    public float getTotal() {
        return total;
    }

    /** Sends the comma-separated product ids and their quantities. */
    public void updateCart(String productIds, String quantities, OperationCallback callback) {
        post("cart/update", form("productIds", productIds, "quantities", quantities), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                lines.clear();
                JSONArray given = answer.getJSONArray("lines");
                for (int i = 0; i < given.length(); i++) {
                    lines.add(given.getString(i));
                }
                total = (float) answer.getDouble("total");
                JSONArray offers = answer.getJSONArray("offers");
                cart.getOffers().clear();
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject json = offers.getJSONObject(i);
                    CartItem offer = new CartItem();
                    offer.setId(json.getString("id"));
                    offer.setQuantity(json.optString("quantity", "0"));
                    offer.setDiscounted(json.optBoolean("discounted"));
                    offer.setMinAmount(json.optString("minAmount"));
                    offer.setMaxAmount(json.optString("maxAmount"));
                    offer.setPrice((float) json.optDouble("price", 0));
                    cart.getOffers().put(offer.getId(), offer);
                }
            }
        }, callback);
    }
}
