/*
 * Keeps the product-to-quantity map held by MainActivity in step with the cart's ordinary items
 * and coupon-linked discounted items. Every read and write goes through getCartMap, which only
 * reaches that map when the Context is a MainActivity. getApplicableItems first checks discounted
 * items against the order total, adding or dropping them, then reconciles the non-discounted items
 * and returns both sets. Other helpers split item lists by membership in the application's cart
 * session and reset the map, session and stored preferences.
 */
package com.evvenor.nukkadshops.util;

import android.content.Context;

import com.android.internal.util.Predicate;
import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.services.NukkadShopApplication;
import com.evvenor.nukkadshops.services.model.CartGroup;
import com.evvenor.nukkadshops.services.model.CartGroupItem;
import com.evvenor.nukkadshops.services.model.CartItem;
import com.evvenor.nukkadshops.services.model.CartSession;
import com.evvenor.nukkadshops.services.model.ProductDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class CartUtils {
    static HashMap<String, CartItem> cartQuantities = new HashMap<>();
    private static int cartIndex = -1;

    /**
     * Copies each group item's positive quantity into the map by product id, overwriting any
     * earlier value. Items with zero or negative quantity are skipped, not removed, and a null
     * list changes nothing.
     */
    public static void loadCartQuantities(Context context, ArrayList<CartGroup> cartGroups) {
        if (cartGroups == null)
            return;
        float quantity = 0.0f;
        HashMap<String, Float> cartItems = getCartMap(context);
        for (CartGroup cartGroup : cartGroups) {
            for (CartGroupItem item : cartGroup.getItems()) {
                quantity = item.getQuantity();
                if (quantity > 0) {
                    cartItems.put(item.getProductId(), quantity);
                }
            }
        }
    }

    /**
     * For items the predicate accepts, the map's quantity is copied onto the item, and the item is
     * returned only when that quantity is above zero. Rejected items leave the map only if they
     * are present and not discounted.
     */
    public static ArrayList<CartItem> updateCartItems(Context context, Collection<CartItem> cartItems, Predicate<CartItem> predicate) {
        ArrayList<CartItem> filteredCartItems = new ArrayList<>();

        HashMap<String, Float> cartMap = getCartMap(context);
        for (CartItem cartItem : cartItems) {
            String itemId = cartItem.getId();
            if (predicate.apply(cartItem)) {
                float quantity = 0f;
                if ((cartMap.containsKey(itemId)) && (cartMap.get(itemId)) > 0.00f) {
                    quantity = cartMap.get(itemId);
                    cartItem.setQuantity("" + quantity);
                    filteredCartItems.add(cartItem);
                }
                // This runs for every accepted item, so an accepted item missing from the map gets
                // an entry of 0 instead of staying absent. Example: with map {A:2} and A and B
                // both accepted, A is set to "2.0" and returned, while B is stored as 0 and not
                // returned.
                CartUtils.putInCart(context, itemId, quantity);
            } else {
                if ((cartMap.containsKey(itemId)) && (!cartItem.isDiscounted())) {
                    CartUtils.removeFromCart(context, itemId);
                }
            }
        }

        return filteredCartItems;
    }

    private static Predicate<CartItem> nonDiscountedFilter(final float discount) {
        return new Predicate<CartItem>() {
            @Override
            public boolean apply(CartItem cartItem) {
                return (!cartItem.isDiscounted());
            }
        };
    }

    /**
     * Returns the discounted items whose amount range covers total, followed by the non-discounted
     * items with a positive quantity in the map. The map is changed along the way.
     */
    public static ArrayList<CartItem> getApplicableItems(Context context, float total, HashMap<String, CartItem> cartItems) {
        HashMap<String, Float> cartCountMap = getCartMap(context);

        ArrayList<CartItem> applicableItems = new ArrayList<>();

        float nonDiscountedTotal = calculateNonDiscountedTotal(cartCountMap, cartItems);

        Predicate<CartItem> nonDiscountedFilter = nonDiscountedFilter(total - nonDiscountedTotal);
        Predicate<CartItem> discountFilter = couponRangeFilter(total);

        // Discounted items are reconciled first. The second pass only adds or keeps non-discounted
        // entries, so the two passes touch disjoint items.
        applicableItems.addAll(updatePaidCartItems(context, cartItems.values(), discountFilter));
        applicableItems.addAll(updateCartItems(context, cartItems.values(), nonDiscountedFilter));
        return applicableItems;
    }

    /**
     * Each accepted item is returned and written to the map with its own quantity, and a quantity
     * of "0" is raised to "1" first. A toast announces accepted items that were not yet in the
     * map. Rejected discounted items are dropped from the map.
     */
    public static ArrayList<CartItem> updatePaidCartItems(Context context, Collection<CartItem> cartItems, Predicate<CartItem> predicate) {
        ArrayList<CartItem> filteredCartItems = new ArrayList<>();

        HashMap<String, Float> cartMap = getCartMap(context);
        for (CartItem cartItem : cartItems) {

            String itemId = cartItem.getId();
            if (predicate.apply(cartItem)) {
                if (cartItem.getQuantity().equalsIgnoreCase("0")) {
                    cartItem.setQuantity("1");
                }
                if (!(cartMap.containsKey(itemId))) {
                    Messages.showShortToast(context, context.getString(R.string.free_item_added));
                }
                filteredCartItems.add(cartItem);
                // The quantity string must parse as a float, so "2" stores 2.0. Anything else
                // throws NumberFormatException.
                CartUtils.putInCart(context, itemId, new Float(cartItem.getQuantity()));
            } else {
                if ((cartMap.containsKey(itemId)) && (cartItem.isDiscounted())) {
                    CartUtils.removeFromCart(context, itemId);
                }
            }
        }
        return filteredCartItems;
    }

    /**
     * Adds or removes the discounted items that fit the total and returns the resulting free item count.
     */
    public static float getDiscountTotal(Context context, float total, HashMap<String, CartItem> cartItems) {
        Predicate predicate = couponRangeFilter(total);
        return adjustFreeItemCount(context, cartItems.values(), 0.0f, predicate);
    }

    /**
     * Counts from discountedCount. It adds 1 for each accepted item newly put in the map with
     * quantity 1, and subtracts 1 for each rejected discounted item removed. Accepted items
     * already present stay as they are and count nothing. Starting at 0 with one new match and two
     * removals returns -1.
     */
    public static float adjustFreeItemCount(Context context, Collection<CartItem> cartItems, float discountedCount, Predicate<CartItem> predicate) {
        HashMap<String, Float> cartMap = getCartMap(context);
        float total = discountedCount;
        for (CartItem cartItem : cartItems) {
            String itemId = cartItem.getId();
            if (predicate.apply(cartItem)) {
                if (!(cartMap.containsKey(itemId))) {
                    CartUtils.putInCart(context, itemId, 1f);

                    Messages.showShortToast(context, context.getString(R.string.free_item_added));
                    total += 1;
                }
            } else {
                if ((cartMap.containsKey(itemId)) && (cartItem.isDiscounted())) {
                    CartUtils.removeFromCart(context, itemId);
                    total -= 1;
                }
            }
        }
        return total;
    }

    /**
     * Matches discounted items whose amount range covers the total.
     */
    private static Predicate<CartItem> couponRangeFilter(final float total) {
        return new Predicate<CartItem>() {
            @Override
            public boolean apply(CartItem cartItem) {
                if (!cartItem.isDiscounted()) return false;

                String minAmount = cartItem.getMinAmount();
                String maxAmount = cartItem.getMaxAmount();

                // minAmount and maxAmount must be empty or numeric, and an empty or "0" max means
                // no upper bound. With min "200" and max "500", totals from 200 to 500 match and
                // 600 does not; with max empty, 600 matches.
                float min = minAmount.isEmpty() ? 0 : Float.parseFloat(minAmount);
                float max = maxAmount.isEmpty() ? 0 : Float.parseFloat(maxAmount);

                return (total >= min && total <= max)// checks min and max
                        || (total >= min && max == 0);// checks min only when no max is set
            }
        };
    }

    /**
     * Sums price times cart count for ids present in both maps whose item is not discounted; ids
     * found only in the count map are ignored. Example: price 40 with count 2.5 adds 100.
     */
    private static float calculateNonDiscountedTotal(HashMap<String, Float> cartCountMap, HashMap<String, CartItem> cartItems) {
        float total = 0;
        Set<String> set = cartCountMap.keySet();
        Iterator<String> iterator = set.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (cartItems.containsKey(key)) {
                float cartCount = cartCountMap.get(key);
                CartItem cartItem = cartItems.get(key);

                if (!cartItem.isDiscounted()) {
                    total += (cartItem.getPrice() * cartCount);
                }
            }
        }

        Messages.logError("disounted" + total);

        return total;
    }

    /**
     * Keeps the input order and keeps items whose id is a key of the application's cart session
     * map. getItemsNotInCart returns the complement.
     */
    public static ArrayList<CartItem> getItemsInCart(ArrayList<CartItem> allCartItems) {
        LinkedHashMap<String, CartItem> cartItems = NukkadShopApplication.getInstance().getCartSession().getCartItems();
        ArrayList<CartItem> filteredItems = new ArrayList<>();
        for (CartItem item : allCartItems) {
            if (cartItems.containsKey(item.getId())) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    public static ArrayList<CartItem> getItemsNotInCart(ArrayList<CartItem> allCartItems) {
        final LinkedHashMap<String, CartItem> cartItems = NukkadShopApplication.getInstance().getCartSession().getCartItems();
        ArrayList<CartItem> filteredItems = new ArrayList<>();
        for (CartItem item : allCartItems) {
            if (!(cartItems.containsKey(item.getId())))
                filteredItems.add(item);
        }

        return filteredItems;
    }

    /**
     * Returns 0 for a product the map does not hold.
     */
    public static float getCartQuantity(Context context, String productId) {
        HashMap<String, Float> cartItems = getCartMap(context);
        return cartItems.containsKey(productId) ? cartItems.get(productId) : 0;
    }

    public static void putInCart(Context context, String key, Float value) {
        getCartMap(context).put(key, value);
    }

    public static void removeFromCart(Context context, String key) {
        getCartMap(context).remove(key);
    }

    /**
     * If the context is null or not a MainActivity, the exception is caught and a new empty map is
     * returned. In that case, writes through putInCart or removeFromCart are lost and reads see an
     * empty cart.
     */
    public static HashMap<String, Float> getCartMap(Context context) {
        HashMap<String, Float> cartItems = new LinkedHashMap<>();
        try {
            cartItems = ((MainActivity) context).getMapCartCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cartItems;
    }

    /**
     * Empties the count map and the session's group entries and groups, and replaces the product
     * details and cart session with new objects. It also zeroes the stored coupon, redeem, price,
     * count and cart id values.
     */
    public static void clearCart(MainActivity context) {

        CartUtils.getCartMap(context).clear();
        context.getApp().getCartSession().getGroupItems().entries.clear();
        context.getApp().getCartSession().getGroups().clear();
        context.getApp().getCartSession().setProductDetails(new ProductDetails());
        context.getApp().getCartSession().setCartSession(new CartSession());
        PrefsUtils.setBoolean(context, "iscoupon_applied", false);
        PrefsUtils.setBoolean(context, "redeemApplied", false);
        PrefsUtils.setInt(context, "redeem_points", 0);
        PrefsUtils.setFloat(context, "cartPrice", 0.0f);
        PrefsUtils.setFloat(context, "cartcount", 0);
        PrefsUtils.setString(context, "CART_ID", "");

    }

    /**
     * Resets only the count map and the stored count and price. The session, coupon flags and cart
     * id stay as they are.
     */
    public static void resetCartCounters(Context context) {
        CartUtils.getCartMap(context).clear();
        PrefsUtils.setFloat(context, "cartcount", 0.0f);
        PrefsUtils.setFloat(context, "cartPrice", 0.0f);
    }
}
