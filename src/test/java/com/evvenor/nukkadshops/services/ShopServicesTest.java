package com.evvenor.nukkadshops.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evvenor.nukkadshops.AppTestSupport;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Each group of service calls against the shop server's stand-in, as the application joins them. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ShopServicesTest {
    private NukkadShopApplication app;
    /**
     * Slot 0 holds the success Boolean, slot 1 the int code and slot 2 the message; done() clears
     * only slot 0, so code and message from the last answer can still be read after it returns.
     */
    private final Object[] result = new Object[3];

    /**
     * Shared by every call in a test; a later answer overwrites the earlier one, which is why
     * calls are awaited one at a time.
     */
    private final OperationCallback callback = new OperationCallback() {
        @Override
        public void operationComplete(boolean success, int code, String message) {
            result[0] = success;
            result[1] = code;
            result[2] = message;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Called before the application is fetched; the same backend() accessor is read later for
        // the pins it issued.
        AppTestSupport.backend();
        app = (NukkadShopApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * waitFor polls the Callable and returns whether it became true, so a missing answer fails
     * with "no answer" rather than hanging; nulling slot 0 makes the next done() wait for a fresh
     * answer instead of returning the previous one at once.
     */
    private boolean done() throws Exception {
        boolean finished = AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertTrue("no answer", finished);
        boolean success = (Boolean) result[0];
        result[0] = null;
        return success;
    }

    @Test
    public void aPinLogsInAKnownUserAndRefreshesTheirSession() throws Exception {
        // Requesting a pin succeeds but leaves the user unverified until the pin is checked.
        app.getUserService().requestOtp("9876543210", false, false, callback);
        assertTrue(done());
        assertFalse(app.getUserService().getUser().getVerified());
        app.getUserService().verifyOtp("9876543210", AppTestSupport.backend().pins.get("9876543210"), "", callback);
        assertTrue(done());
        assertTrue(app.getUserService().getUser().getVerified());
        assertEquals("Asha", app.getUserService().getUser().getName());
        assertEquals("key-U1", app.getUserService().getUser().getAuthKey());
        // The auth key from verification is saved under the "authkey" preference before the
        // update, refresh and account calls that follow.
        PrefsUtils.setString(app, "authkey", app.getUserService().getUser().getAuthKey());
        ArrayList<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("name", "Asha R"));
        app.getUserService().updateUser(name, callback);
        assertTrue(done());
        assertEquals("Asha R", app.getUserService().getUser().getName());
        app.getSessionService().refresh(callback);
        assertTrue(done());
        assertEquals(150, app.getSessionService().getPointsCount());
        app.getUserService().loadAccount(callback);
        assertTrue(done());
        assertEquals(1, app.getUserService().getAccountList("orders").size());
    }

    @Test
    public void aNewUserIsRegisteredOnlyAfterAPin() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", "Ravi"));
        params.add(new BasicNameValuePair("storeId", "S1"));
        params.add(new BasicNameValuePair("mobile", "9000000001"));
        // Registering before any pin is refused, and the refusal's message stays in result[2]
        // because done() clears only slot 0.
        app.getUserService().registerUser(params, callback);
        assertFalse(done());
        assertEquals("Verify a PIN first", result[2]);
        app.getUserService().requestOtp("9000000001", false, false, callback);
        assertTrue(done());
        // A pin that has only been requested is still not enough to register.
        app.getUserService().registerUser(params, callback);
        assertFalse(done());
        app.getUserService().verifyOtp("9000000001", AppTestSupport.backend().pins.get("9000000001"), "", callback);
        assertTrue(done());
        assertFalse(app.getUserService().getUser().getVerified());
        app.getUserService().registerUser(params, callback);
        assertTrue(done());
        assertEquals("Ravi", app.getUserService().getRegisteredUser().getName());
        assertTrue(app.getUserService().getRegisteredUser().getAuthKey().startsWith("key-"));
    }

    @Test
    public void localitiesComeNearestFirstAndTheirStoresFillTheStoresModel() throws Exception {
        // Entry 0 of the list is always "Current location"; the nearest real locality follows at
        // index 1 and also becomes the location model.
        app.getProductServices().getNearByLocalities("12.97", "77.64", callback);
        assertTrue(done());
        assertEquals("Current location", app.getProductServices().getLocalityList().get(0).getName());
        assertEquals("Indiranagar", app.getProductServices().getLocalityList().get(1).getName());
        assertEquals("Indiranagar", app.getProductServices().getLocationModel().getName());
        app.getProductServices().getOtherStores("12.97", "77.64", "L1", callback);
        assertTrue(done());
        assertEquals("Koramangala", app.getProductServices().getStoresModel().getLocalityName());
        assertEquals("L1", app.getProductServices().getStoresModel().getLocalityId());
        assertEquals("S1", app.getProductServices().getStoresModel().getItems().get(0).getStoreId());
        // A locality with no stores still answers with success and an empty item list rather than
        // a failure.
        app.getProductServices().getOtherStores("12.97", "77.75", "L3", callback);
        assertTrue(done());
        assertTrue(app.getProductServices().getStoresModel().getItems().isEmpty());
    }

    @Test
    public void categoriesBannersProductsAndTheCartOfAStore() throws Exception {
        app.getAppData().loadCategories("S3", callback);
        assertTrue(done());
        assertEquals("Nukkad Kirana", app.getAppData().getStoreName());
        assertEquals("Groceries", app.getAppData().getCategories().get(0).getName());
        assertEquals(2, app.getAppData().getCategories().get(0).getSubCategories().size());
        // Banner lists are kept per screen density: here 1 mdpi banner against 2 xxhdpi ones.
        assertEquals(1, app.getAppData().getFilterOptions().getMdpiBanners().size());
        assertEquals(2, app.getAppData().getFilterOptions().getXxhdpiBanners().size());
        app.getProductServices().loadSubCategoryItems("SC1", callback);
        assertTrue(done());
        assertEquals(2, app.getProductServices().getSubCategoryItems().size());
        assertEquals(2, app.getProductServices().getSubCategoryItems().get(0).getItems().size());
        assertEquals(110f, app.getProductServices().getSubCategoryItems().get(0).getDiscountPrice(), 0);
        // Ids and quantities are parallel comma-separated strings paired by position (P1 x2.0, P4
        // x1.0); the total is compared within 0.01 because it is a float.
        app.getCartServices().updateCart("P1,P4", "2.0,1.0", callback);
        assertTrue(done());
        assertEquals(360f, app.getCartServices().getTotal(), 0.01);
        assertTrue(app.getCartServices().getOffers().containsKey("P5"));
        // An unknown store fails with code 200, so a false success does not imply an HTTP error
        // code.
        app.getAppData().loadCategories("nowhere", callback);
        assertFalse(done());
        assertEquals(200, result[1]);
    }

    @Test
    public void aRequestWithoutFormFieldsIsStillAnswered() throws Exception {
        // The raw client is used directly here, so it reports through its own one-slot array
        // rather than the shared callback.
        final Object[] answer = new Object[1];
        // The form-field list is empty and the third argument is null, yet the request is still
        // answered with status 200.
        new com.evvenor.nukkadshops.services.http.AsyncHttpClient(app).sendRequest(app.getString(com.evvenor.nukkadshops.R.string.api_base_url)
                + "user/account", new ArrayList<NameValuePair>(), null, new com.evvenor.nukkadshops.services.http.TextResponseCallback() {
            @Override
            public void onResult(int status, Object body) {
                answer[0] = status;
            }
        });
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        }));
        assertEquals(200, answer[0]);
    }

    @Test
    public void withoutNetworkEveryCallReportsMinusOne() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.getProductServices().getNearByLocalities("0.0", "0.0", callback);
        assertFalse(done());
        assertEquals(-1, result[1]);
    }
}
