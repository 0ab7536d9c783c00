/*
 * Robolectric tests of a store's categories and products in MainActivity, with store S1 chosen and
 * the home tab loaded before each test. Clicking the first category row opens
 * SubCategoryItemsFragment. The tests check that an add button updates cart storage and the cart
 * badge, that a product with variants expands a list of two, and that the toolbar's button returns
 * to NewHomeTabFragment. They also check that sub-category tabs switch the products shown.
 */
package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.product.SubCategoryItemsFragment;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chosen store's home tab: a category opens its products, whose buttons change the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Chosen before the activity is built, so the activity opens on the store's home tab.
        AppTestSupport.storeChosen("S1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test starts only after the categories have loaded.
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
    }

    @Test
    public void aCategoryListsItsProductsAndAddPutsOneInTheCart() throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SubCategoryItemsFragment);
        assertTrue(AppTestSupport.texts(main.getWindow().getDecorView()).contains("India Gate"));
        RecyclerView products = (RecyclerView) main.findViewById(R.id.sub_category_items_recycler_view);
        // Row 1's add button; the checks below expect this row to be product P3.
        View add = products.getChildAt(1).findViewById(R.id.cart_item_add_button);
        add.performClick();
        // The result is not asserted; the stored counts below are the real check.
        AppTestSupport.waitForText(main, "1");
        // The cart quantity for P3 is exactly 1 after one add; a delta of 0 demands an exact float
        // match.
        assertEquals(1f, CartUtils.getCartQuantity(main, "P3"), 0);
        // The cart count preference moves in step with the cart.
        assertEquals(1f, PrefsUtils.getFloat(main, "cartcount", 0), 0);
        // Runs posted main-thread work so the badge text is updated before it is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView badge = (android.widget.TextView) main.findViewById(R.id.navigation_cart).findViewById(R.id.badge_text_view);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void aProductWithSeveralVariantsShowsTheirOwnListAndBackReturnsHome() throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice"));
        View row = ((RecyclerView) main.findViewById(R.id.sub_category_items_recycler_view)).getChildAt(0);
        // The first row's product has variants, so its drop-down icon shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dropDownIcon).getVisibility());
        // Clicking the weight area expands the nested variant list inside the same row.
        row.findViewById(R.id.layoutWeightSpinner).performClick();
        RecyclerView variants = (RecyclerView) row.findViewById(R.id.sub_category_items_quantity_item__recycler_view);
        assertEquals(View.VISIBLE, variants.getVisibility());
        // Two variants are listed.
        assertEquals(2, variants.getAdapter().getItemCount());
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar);
        // The navigation button is found by type among the toolbar's children rather than by id,
        // and each ImageButton found is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(AppTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Going back is done once the home tab fragment is in container_body again.
                return main.getSupportFragmentManager().findFragmentById(R.id.container_body)
                        instanceof com.evvenor.nukkadshops.modules.activity.home.NewHomeTabFragment;
            }
        }));
    }

    @Test
    public void aCategoryOffersItsSubCategoriesAndAChoiceListsItsProducts() throws Exception {
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice"));
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.sub_category_tabs);
        // The tab labels, in order, are read from the tab strip's text.
        assertEquals(java.util.Arrays.asList("Rice and grains", "Oils"), AppTestSupport.texts(tabs));
        // The first tab is selected on opening.
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Sunflower Oil"));
        // The second tab is now selected.
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.sub_category_tabs)).getChildAt(1).isSelected());
        // The first tab's products leave the container rather than being joined by the new ones.
        assertTrue(!AppTestSupport.texts(main.findViewById(R.id.container_body)).contains("Basmati Rice"));
    }
}
