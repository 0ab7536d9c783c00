package com.evvenor.nukkadshops.services.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The cart: its offer lines by id, the products and variants in it, and the product details of
 * the order. The application holds one, reached as the cart session and the cart services'
 * cart model.
 */
public class CartSession {
    /** The variants in the cart. */
    public static class GroupItems {
        public final ArrayList<CartGroupItem> entries = new ArrayList<CartGroupItem>();
    }

    private final LinkedHashMap<String, CartItem> cartItems = new LinkedHashMap<String, CartItem>();
    private final GroupItems groupItems = new GroupItems();
    private final ArrayList<CartGroup> groups = new ArrayList<CartGroup>();
    private ProductDetails productDetails = new ProductDetails();

    public LinkedHashMap<String, CartItem> getCartItems() {
        return cartItems;
    }

    /** The offer lines, by id. */
    public LinkedHashMap<String, CartItem> getOffers() {
        return cartItems;
    }

    public GroupItems getGroupItems() {
        return groupItems;
    }

    public ArrayList<CartGroup> getGroups() {
        return groups;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    /** Takes the offers, products and details of another session. */
    public void setCartSession(CartSession session) {
        cartItems.clear();
        cartItems.putAll(session.cartItems);
        groupItems.entries.clear();
        groupItems.entries.addAll(session.groupItems.entries);
        groups.clear();
        groups.addAll(session.groups);
        productDetails = session.productDetails;
    }
}
