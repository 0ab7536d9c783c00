/*
 * Tests the cart and loyalty screens of a MainActivity that starts with store S1 already chosen,
 * so each test begins on the home tab. Cart contents are set and read directly through CartUtils.
 * Server traffic is checked by counting the requests the backend recorded for an endpoint before
 * and after an action. The loyalty tests log in by storing a verified flag and an auth key,
 * refreshing the session, and then opening the drawer entry.
 */
package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart screen from the bottom bar, a product's detail from its row, and the loyalty list. */
@RunWith(RobolectricTestRunner.class)
public class CartAndLoyaltyTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Written before the activity is built, so the launch skips the store picker.
        AppTestSupport.storeChosen("S1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab has loaded once this category name shows; later steps tap its rows.
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
    }

    @Test
    public void anEmptyCartSaysSoAndAFilledOneShowsItsLinesAndTotal() throws Exception {
        main.findViewById(R.id.navigation_cart).performClick();
        assertTrue(AppTestSupport.waitForText(main, main.getString(R.string.cart_empty)));
        // Leaves the empty cart before items are added, so the next visit shows the filled one.
        main.onBackPressed();
        CartUtils.putInCart(main, "P1", 2f);
        CartUtils.putInCart(main, "P6", 1f);
        // Two of P1 at 110 cost 220, one of P6 costs 230, and the total is 450. texts collects
        // whole TextView strings, so all four lines must sit in one view, separated by newlines.
        main.navigateToCartScreen();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice 1 kg x 2 = ₹ 220\nMasala Tea 500 g x 1 = ₹ 230\n\nTotal: ₹ 450"));
    }

    @Test
    public void aRowOpensTheProductDetailWhoseChangesReachTheServerOnLeaving() throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice"));
        RecyclerView products = (RecyclerView) main.findViewById(R.id.sub_category_items_recycler_view);
        products.getChildAt(0).findViewById(R.id.sub_category_image).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Long grain aged rice"));
        assertEquals("Basmati Rice", ((android.widget.TextView) main.findViewById(R.id.sub_category_desc_title)).getText().toString());
        // The count is taken before the tap, so the wait below can tell a new request from earlier
        // ones.
        final int sent = AppTestSupport.backend().sentTo("cart/update").size();
        main.findViewById(R.id.cart_item_add_button).performClick();
        main.onBackPressed();
        assertTrue(AppTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppTestSupport.backend().sentTo("cart/update").size() > sent;
            }
        }));
        java.util.List<stubs.StubServer.Request> updates = AppTestSupport.backend().sentTo("cart/update");
        // The newest update request names the product in its productIds field, and one tap on add
        // leaves a quantity of 1 in the cart.
        assertEquals("P1", updates.get(updates.size() - 1).fields.get("productIds"));
        assertEquals(1f, CartUtils.getCartQuantity(main, "P1"), 0);
    }

    /** Opens Loyalty from the drawer as the logged-in user with 150 points. */
    private void openLoyalty() throws Exception {
        // Both values are stored before refreshSession, which refreshes the session for the auth
        // key it finds in preferences.
        PrefsUtils.setBoolean(main, "isMobileVerified", true);
        PrefsUtils.setString(main, "authkey", "key-U1");
        AppTestSupport.refreshSession();
        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // The drawer was opened without animation, so this entry can be clicked at once.
        main.findViewById(R.id.loyalty).performClick();
    }

    @Test
    public void theLoyaltyListShowsCoinCostsAndSpendsTheBalance() throws Exception {
        openLoyalty();
        assertTrue(AppTestSupport.waitForText(main, "Sunflower Oil"));
        // The search is limited to container_body, so the coin cost is read from the list and not
        // from the drawer.
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.container_body)).contains("100 Coins"));
        RecyclerView products = (RecyclerView) main.findViewById(R.id.sub_category_items_recycler_view);
        products.getChildAt(1).findViewById(R.id.cart_item_add_button).performClick();
        // The result is ignored. This wait only runs the looper so the add has finished before the
        // quantity is read.
        AppTestSupport.waitForText(main, "1");
        assertEquals(1f, CartUtils.getCartQuantity(main, "P4"), 0);
        products.getChildAt(1).findViewById(R.id.cart_item_plus_button).performClick();
        // Plus leaves this loyalty item at a quantity of 1, so it cannot be taken twice.
        assertEquals(1f, CartUtils.getCartQuantity(main, "P4"), 0);
    }

    @Test
    public void aReopenedLoyaltyListOffersOnlyTheCoinsLeftAfterTheCart() throws Exception {
        // Filled before the list opens, so the coins these items cost are already spent when the
        // list works out what is left.
        CartUtils.putInCart(main, "P4", 1f);
        CartUtils.putInCart(main, "P5", 1f);
        openLoyalty();
        assertTrue(AppTestSupport.waitForText(main, "Sona Masoori Rice"));
        android.view.View rice = ((RecyclerView) main.findViewById(R.id.sub_category_items_recycler_view)).getChildAt(0);
        // The first row, which is P3 per the check below, cannot be afforded from the coins left.
        // Its add button is disabled, the click is still sent, and the cart must stay at zero.
        assertTrue(!rice.findViewById(R.id.cart_item_add_button).isEnabled());
        rice.findViewById(R.id.cart_item_add_button).performClick();
        assertEquals(0f, CartUtils.getCartQuantity(main, "P3"), 0);
    }
}
