package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.stores.StoreInformationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The store picker: localities by name, their stores, a store's details, and the location dialog. */
@RunWith(RobolectricTestRunner.class)
public class StorePickerTest {
    /**
     * Set by start() in each test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Creating the backend before any activity lets the activity's first requests reach it.
        AppTestSupport.backend();
    }

    private void start() throws Exception {
        // setup() runs through resume, so the views exist when it returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void pickLocality(String typed) throws Exception {
        EditText field = (EditText) main.findViewById(R.id.drop_down_tv);
        // A touch down at (1,1) is sent before typing, as a user's tap would be.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.setText(typed);
        final ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the suggestion list to be showing with at least one entry.
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0;
            }
        }));
        // Clicks position 0 with a freshly built row view and id 0, picking the first suggestion.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** True once no progress dialog is showing. */
    private static boolean loadingEnded() throws Exception {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any ProgressDialog still showing means loading hasn't ended; dismissed dialogs
                // don't count.
                for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                // Also true when no dialog was ever shown.
                return true;
            }
        });
    }

    @Test
    public void typingNarrowsTheLocalitiesAndAPickListsItsStores() throws Exception {
        AppTestSupport.deviceAt(12.9352, 77.6245);
        start();
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one location listener is registered while the picker is open.
        assertEquals(1, Shadows.shadowOf(manager).getLocationUpdateListeners().size());
        // Typing one letter and taking the first suggestion must list a locality whose stores
        // include Nukkad Kirana.
        pickLocality("I");
        assertTrue(AppTestSupport.waitForText(main, "Nukkad Kirana"));
        pickLocality("White");
        // A locality with no stores shows the empty message and an empty grid.
        assertTrue(AppTestSupport.waitForText(main, main.getString(R.string.no_stores_in_locality)));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.gridview_for_otherstores)).getAdapter().getItemCount());
        pickLocality("Kora");
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        ((RecyclerView) main.findViewById(R.id.gridview_for_otherstores)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        // Choosing a store removes the location listener.
        assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void farFromEveryLocalityTheLoadingEnds() throws Exception {
        AppTestSupport.deviceAt(28.6139, 77.2090);
        start();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits for the nearby lookup request before checking that the progress dialog is
                // gone.
                return !AppTestSupport.backend().sentTo("localities/nearby").isEmpty();
            }
        }));
        assertTrue(loadingEnded());
        // The locality list still holds exactly one entry.
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void theInfoButtonShowsTheStoresDetails() throws Exception {
        AppTestSupport.deviceAt(12.9352, 77.6245);
        start();
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        ((RecyclerView) main.findViewById(R.id.gridview_for_otherstores)).getChildAt(0).findViewById(R.id.store_info).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Sharma General Store"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof StoreInformationFragment);
        // The details text holds the store's address.
        assertTrue(((TextView) main.findViewById(R.id.screen_text)).getText().toString().contains("5th Block, 80 Feet Road"));
    }

    @Test
    public void choosingAnotherStoreAsksFirst() throws Exception {
        AppTestSupport.deviceAt(12.9352, 77.6245);
        start();
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        ((RecyclerView) main.findViewById(R.id.gridview_for_otherstores)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        // The toolbar location view leads back to the store list.
        main.findViewById(R.id.toolbar_location).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
        ((RecyclerView) main.findViewById(R.id.gridview_for_otherstores)).getChildAt(1).performClick();
        // Read right after the click, so the dialog must be shown synchronously.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("Do you want to move to Fresh Mart?"));
    }

    @Test
    public void withLocationOffTheSettingsDialogShows() throws Exception {
        // The permission is granted so the app gets as far as checking the providers.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, no location is available.
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        // The result is ignored; a missing dialog makes the next line fail on a null dialog.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.gps_alert_test)));
    }

    @Test
    public void withoutNetworkTheReloadIsOfferedAndLoadsTheStores() throws Exception {
        AppTestSupport.deviceAt(12.9352, 77.6245);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so it can be restored before the reload click.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        final View reload = main.findViewById(R.id.reload_view);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        }));
        // Loading must also end while offline, with no progress dialog left showing.
        assertTrue(loadingEnded());
        // The network is restored before clicking reload.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        reload.performClick();
        assertTrue(AppTestSupport.waitForText(main, "Fresh Mart"));
    }
}
