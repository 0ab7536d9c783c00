/*
 * Drives a first launch of the app. setUp starts the backend, gives the device a fixed location,
 * runs SplashActivity and then builds MainActivity from the intent the splash started, so both
 * tests begin from the real launch path. One test checks the store list and the toolbar title. The
 * other taps a store and checks the saved ids and the home tab that follows.
 */
package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.activity.SplashActivity;
import com.evvenor.nukkadshops.modules.activity.home.NewHomeTabFragment;
import com.evvenor.nukkadshops.modules.stores.OtherStoresFragment;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The app from its launcher: the store picker on a first start, then the chosen store's home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The backend is created only while the static field is null, so it is started once and
        // then shared by every later test in the JVM.
        AppTestSupport.backend();
        AppTestSupport.deviceAt(12.9352, 77.6245);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must start MainActivity during its own setup; if it does not, next is null
        // and the assertion fails with an exception.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from next, so any extras the splash put on the intent reach MainActivity.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void aFirstStartListsTheNearestLocalitysStores() throws Exception {
        // waitForText runs the main looper for up to ten seconds, which gives the store list time
        // to load.
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof OtherStoresFragment);
        assertEquals("Select a store", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertTrue(AppTestSupport.texts(main.getWindow().getDecorView()).contains("Koramangala"));
    }

    @Test
    public void choosingAStoreSavesItAndOpensItsHomeTab() throws Exception {
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        RecyclerView stores = (RecyclerView) main.findViewById(R.id.gridview_for_otherstores);
        // Child 1 is the second row, whose store and locality ids are expected to be S2 and L1
        // below.
        stores.getChildAt(1).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Beverages"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NewHomeTabFragment);
        // An empty default means a missing key fails the check, so these asserts prove the pick
        // was written to preferences.
        assertEquals("S2", PrefsUtils.getString(main, "storeId", ""));
        assertEquals("L1", PrefsUtils.getString(main, "localityId", ""));
        assertEquals("Fresh Mart", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }
}
