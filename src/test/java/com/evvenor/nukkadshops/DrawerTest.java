/*
 * Checks MainActivity's navigation drawer with store S1 already chosen. open() builds the activity
 * unless the test already has, waits for the home tab, opens the drawer without animation and runs
 * the main looper for a second. Login state is written to preferences before the activity is
 * built, so the drawer is set up for that user. The cases cover a guest, a logged-in user, logout
 * and the back key, checking the screen, dialog or started activity that each tap leads to.
 */
package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.activity.UserVerificationActivity;
import com.evvenor.nukkadshops.modules.user.ContactUsFragment;
import com.evvenor.nukkadshops.modules.user.HistoryTabFragment;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The drawer's header and entries, for a guest and for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.storeChosen("S1");
        // Stored for every test in this class; none of them asserts it.
        PrefsUtils.setString(RuntimeEnvironment.getApplication(), "locality", "Koramangala");
    }

    private void open() throws Exception {
        // JUnit makes a new instance for each test, so main is null here unless this test built
        // the activity itself. A test that did build it is not given a second one.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Runs one second of main-looper time, so work posted by opening the drawer has run before
        // any view is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void aGuestIsSentToLoginForOrdersButSeesContactUs() throws Exception {
        open();
        // Only the drawer's subtree is searched, so a Login label anywhere else would not count.
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.fragment_navigation_drawer)).contains("Login"));
        main.findViewById(R.id.menu_my_orders).performClick();
        // A guest's orders tap starts the verification activity instead of changing the fragment,
        // and getNextStartedActivity returns that intent.
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UserVerificationActivity.class.getName(), login.getComponent().getClassName());
        main.findViewById(R.id.menu_contact_us).performClick();
        // Contact us opens without a login and replaces the fragment in container_body.
        assertTrue(AppTestSupport.waitForText(main, "Contact us"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ContactUsFragment);
    }

    @Test
    public void aLoggedInUserSeesTheirNamePointsAcknowledgementsAndOrders() throws Exception {
        PrefsUtils.setBoolean(RuntimeEnvironment.getApplication(), "isMobileVerified", true);
        PrefsUtils.setString(RuntimeEnvironment.getApplication(), "name", "Asha");
        PrefsUtils.setString(RuntimeEnvironment.getApplication(), "authkey", "key-U1");
        // The count is taken before the build, so the wait below sees the refresh this launch
        // sends.
        final int refreshes = AppTestSupport.backend().sentTo("session/refresh").size();
        // Built after the preferences are written, so open() reuses this logged-in activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppTestSupport.backend().sentTo("session/refresh").size() > refreshes;
            }
        }));
        open();
        View drawer = main.findViewById(R.id.fragment_navigation_drawer);
        assertTrue(AppTestSupport.texts(drawer).contains("Asha"));
        // This is the points balance shown in the header for the user whose auth key is stored.
        assertTrue(AppTestSupport.texts(drawer).contains("150"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_acknowledgement).getVisibility());
        // With one acknowledgement, the entry is visible and its counter reads 1.
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.menu_acknowledgement_count)).getText().toString());
        assertTrue(AppTestSupport.texts(drawer).contains("Logout"));
        main.findViewById(R.id.menu_my_orders).performClick();
        // A single row text holds the order number, item count, amount and status.
        assertTrue(AppTestSupport.waitForText(main, "Order 1001: 2 items, ₹ 250, delivered"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HistoryTabFragment);
    }

    @Test
    public void logoutAsksFirstThenClearsTheUser() throws Exception {
        PrefsUtils.setBoolean(RuntimeEnvironment.getApplication(), "isMobileVerified", true);
        PrefsUtils.setString(RuntimeEnvironment.getApplication(), "name", "Asha");
        open();
        // For a logged-in user, tapping the login area asks for confirmation first, and the
        // verified flag stays true while the dialog is showing.
        main.findViewById(R.id.login_layout).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(PrefsUtils.getBoolean(main, "isMobileVerified", false));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.waitForText(main, "Login"));
        // The default is true, so a missing key would fail; the check passes only if false was
        // stored.
        assertEquals(false, PrefsUtils.getBoolean(main, "isMobileVerified", true));
    }

    @Test
    public void backWithTheDrawerOpenOverTheProductsClosesIt() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The first category row opens the product list that back must leave in place.
        assertTrue(AppTestSupport.waitForText(main, "Basmati Rice"));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        main.onBackPressed();
        // The drawer slides shut as the window is drawn.
        com.quadavan.SdkTestSupport.animate(main);
        // The drawer is shut and the product list is still shown, so back closed only the drawer
        // and did not pop the screen.
        assertTrue(!((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.container_body)).contains("Basmati Rice"));
    }
}
