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
import org.robolectric.RuntimeEnvironment;

/** The cart screen from the bottom bar, and a product's detail from its row. */
@RunWith(RobolectricTestRunner.class)
public class CartAndLoyaltyTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.backend();
        PrefsUtils.setBoolean(RuntimeEnvironment.getApplication(), "isStoreFound", true);
        PrefsUtils.setString(RuntimeEnvironment.getApplication(), "storeId", "S1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
    }

    @Test
    public void anEmptyCartSaysSoAndAFilledOneShowsItsLinesAndTotal() throws Exception {
        main.findViewById(R.id.navigation_cart).performClick();
        assertTrue(AppTestSupport.waitForText(main, main.getString(R.string.cart_empty)));
        main.onBackPressed();
        CartUtils.putInCart(main, "P1", 2f);
        CartUtils.putInCart(main, "P6", 1f);
        main.navigateToCartScreen();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice 1 kg x 2 = ₹ 220\nMasala Tea 500 g x 1 = ₹ 230\n\nTotal: ₹ 450"));
    }

    @Test
    public void aRowOpensTheProductDetail() throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice"));
        RecyclerView products = (RecyclerView) main.findViewById(R.id.sub_category_items_recycler_view);
        products.getChildAt(0).findViewById(R.id.sub_category_image).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Long grain aged rice"));
        assertEquals("Basmati Rice", ((android.widget.TextView) main.findViewById(R.id.sub_category_desc_title)).getText().toString());
    }
}
