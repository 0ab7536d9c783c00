package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenor.nukkadshops.modules.activity.UserVerificationActivity;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Logging in with a phone number and the PIN the shop server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTest.TextToast.class)
public class LoginTest {
    /** A text toast with the text view that a device gives an app targeting SDK 28, which the app styles before showing it. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        /**
         * Robolectric calls this in place of Toast.getView for every toast in these tests.
         */
        @Implementation
        @Override
        protected View getView() {
            // A view is created only when none was set, so a view set by the app is returned
            // unchanged.
            if (super.getView() == null) {
                TextView message = new TextView(RuntimeEnvironment.getApplication());
                // The android.R.id.message id lets code that looks up the message view by id find
                // this one.
                message.setId(android.R.id.message);
                setView(message);
            }
            return super.getView();
        }
    }

    /**
     * Built fresh in setUp for each test.
     */
    private UserVerificationActivity login;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.backend();
        login = Robolectric.buildActivity(UserVerificationActivity.class).setup().get();
    }

    /**
     * Types the number and clicks the request button; the request may complete later, so callers
     * wait for its effect.
     */
    private void requestPin(String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.fp_request_phone_no)).setText(mobile);
        login.findViewById(R.id.fp_request_get_pin).performClick();
    }

    /**
     * The PIN layout turning visible is the sign that the PIN request went through.
     */
    private void waitForPinField() throws Exception {
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.layout_otp).getVisibility() == View.VISIBLE;
            }
        }));
    }

    @Test
    public void aShortNumberIsRefused() throws Exception {
        // Request count before the attempt, kept for comparison afterwards.
        int sent = AppTestSupport.backend().received.size();
        // Five digits, short of the ten-digit numbers the other tests use.
        requestPin("98765");
        // A predicate that never holds makes waitFor run out its wait, giving any stray request
        // time to arrive; the result is ignored.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        // No request was sent, and the PIN layout stays hidden.
        assertEquals(sent, AppTestSupport.backend().received.size());
        assertEquals(View.GONE, login.findViewById(R.id.layout_otp).getVisibility());
    }

    @Test
    public void theRightPinLogsAKnownUserIn() throws Exception {
        requestPin("9876543210");
        waitForPinField();
        // The request button stays disabled while the PIN field is shown.
        assertFalse(login.findViewById(R.id.fp_request_get_pin).isEnabled());
        // Picks a PIN that surely differs from the issued one: an issued "0000" gives "1111", and
        // any other gives "0000".
        final String wrong = "0000".equals(AppTestSupport.backend().pins.get("9876543210")) ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.fp_request_phone_otp_no)).setText(wrong);
        login.findViewById(R.id.fp_pin_verify).performClick();
        // The PIN field being cleared marks the wrong PIN as rejected.
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((EditText) login.findViewById(R.id.fp_request_phone_otp_no)).getText().length() == 0;
            }
        }));
        java.util.List<stubs.StubServer.Request> checks = AppTestSupport.backend().sentTo("user/verifyOtp");
        // The last verifyOtp request must carry the wrong PIN in its otp field, which shows the
        // PIN reached the server.
        assertEquals(wrong, checks.get(checks.size() - 1).fields.get("otp"));
        // A rejected PIN doesn't close the screen.
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.fp_request_phone_otp_no)).setText(AppTestSupport.backend().pins.get("9876543210"));
        login.findViewById(R.id.fp_pin_verify).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The activity finishing marks a successful login.
                return login.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(PrefsUtils.getBoolean(login, "isMobileVerified", false));
        assertEquals("key-U1", PrefsUtils.getString(login, "authkey", ""));
    }

    @Test
    public void theMissedCallWayLogsInWithTheCallersLastDigits() throws Exception {
        ((EditText) login.findViewById(R.id.fp_request_phone_no)).setText("9876543210");
        // The missed-call button, not the get-PIN button, starts this route.
        login.findViewById(R.id.try_m_otp).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !AppTestSupport.backend().sentTo("/verify/start").isEmpty();
            }
        }));
        // The number is sent with a +91 prefix.
        assertEquals("+919876543210", AppTestSupport.backend().sentTo("/verify/start").get(0).fields.get("mobile"));
        String caller = AppTestSupport.backend().lastCaller();
        ((EditText) login.findViewById(R.id.fp_request_phone_otp_no)).setText(caller.substring(caller.length() - 5));
        login.findViewById(R.id.fp_pin_verify).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void withoutNetworkItSaysSo() throws Exception {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) login.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the app must refuse before sending any request.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        requestPin("9876543210");
        // The dialog is read without waiting, so it must appear synchronously from the click.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains(login.getString(R.string.no_internet_found)));
    }

    @Test
    public void aPinVerifiedWithoutNetworkIsKeptAndTheUserIsToldWhy() throws Exception {
        requestPin("9876543210");
        waitForPinField();
        String pin = AppTestSupport.backend().pins.get("9876543210");
        ((EditText) login.findViewById(R.id.fp_request_phone_otp_no)).setText(pin);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) login.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the PIN is typed, so the failure comes at
        // verification.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.fp_pin_verify).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any toast; the TextToast shadow supplies the view the app styles
                // before showing it.
                return ShadowToast.getLatestToast() != null;
            }
        }));
        assertEquals(login.getString(R.string.no_internet_found), ShadowToast.getTextOfLatestToast());
        // The typed PIN is kept in the field for a retry.
        assertEquals(pin, ((EditText) login.findViewById(R.id.fp_request_phone_otp_no)).getText().toString());
    }

    @Test
    public void thePinCanBeResentWhenTheCountdownEnds() throws Exception {
        requestPin("9876543210");
        waitForPinField();
        assertFalse(login.findViewById(R.id.fp_request_get_pin).isEnabled());
        // Advances the main looper clock by 61 seconds so the countdown's scheduled callbacks run
        // without real waiting.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(login.findViewById(R.id.fp_request_get_pin).isEnabled());
        // The button label changes to the resend text.
        assertEquals(login.getString(R.string.resend_otp), ((android.widget.Button) login.findViewById(R.id.fp_request_get_pin)).getText().toString());
        // Count taken before the click, so the wait detects a new request rather than the first
        // one.
        final int sent = AppTestSupport.backend().sentTo("user/requestOtp").size();
        login.findViewById(R.id.fp_request_get_pin).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppTestSupport.backend().sentTo("user/requestOtp").size() > sent;
            }
        }));
        java.util.List<stubs.StubServer.Request> requests = AppTestSupport.backend().sentTo("user/requestOtp");
        // The newest requestOtp call is marked with resend set to "true".
        assertEquals("true", requests.get(requests.size() - 1).fields.get("resend"));
    }
}
