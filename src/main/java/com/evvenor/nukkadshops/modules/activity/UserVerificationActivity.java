/*
 * Verifies a phone number with a one-time PIN, either to log the user in or to confirm a changed
 * number when opened from settings. The user asks for a PIN by SMS or through the
 * VerifyMobileHelper missed-call mode. A successful request locks the number field and starts a
 * 60-second countdown, after which a resend is allowed. The PIN, typed or taken from an incoming
 * SMS, is checked by the server or by the helper, and a match leads to saving the user,
 * registering or updating them, and refreshing the session before finishing with RESULT_OK. Fields
 * such as ismOTP, resend, defaultMobileNo and mRequestMobileNo carry state between these steps,
 * and each server callback moves to the UI thread before touching views.
 */
package com.evvenor.nukkadshops.modules.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.analytics.ScreenTracker;
import com.evvenor.nukkadshops.util.EventLogger;
import com.evvenor.nukkadshops.util.Messages;
import com.evvenor.nukkadshops.util.NetworkUtils;
import com.evvenor.nukkadshops.util.PrefsUtils;
import com.evvenor.nukkadshops.util.dialog.ConfirmDialog;
import com.evvenor.nukkadshops.util.dialog.ConfirmDialogListener;
import com.evvenor.nukkadshops.modules.cognalys.VerifyMobileHelper;
import com.evvenor.nukkadshops.services.OperationCallback;
import com.evvenor.nukkadshops.services.model.PersonBase;
import com.evvenor.nukkadshops.services.model.PersonDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Hosts the verification screen and ties the server user service, the missed-call helper, the
 * resend countdown and the runtime permission prompts together. Verification state lives in
 * instance fields, so a step reads what an earlier click or callback stored.
 */
public class UserVerificationActivity extends BaseActivity {

    /**
     * Each permission request uses its own code so that onRequestPermissionsResult can tell which
     * request it is answering.
     */
    private final static int PERMISSION_RECEIVE_SMS_REQUEST_CODE = 210;
    private static final int PERMISSION_READ_CALL_LOG_REQUEST_CODE = 211;
    private static final int PERMISSION_REQUEST_CODE = 202;

    /**
     * Sent to the server with each OTP request. It becomes true once a request succeeds, or when
     * the typed number equals defaultMobileNo, so a second request for the same number counts as a
     * resend.
     */
    private boolean resend = false;
    /**
     * The number text as it stood when the last request succeeded. getMobileNumber and trymOTP
     * compare it with the field to detect a repeat request; it is null until the first success.
     */
    private String defaultMobileNo = null;
    private EditText mPhoneNumber;
    private EditText mPinEt;
    private Button mGetPin;
    private Button mVerifyPin;
    private Button mTrymOTP;
    /**
     * True when the activity was started from settings to change the number; verifyPin then
     * returns RESULT_OK without logging the user in again.
     */
    private boolean isUpdateMobile = false;
    private String mobileNumber;
    /**
     * Chooses how verifyOTPpin checks the PIN: false sends it to the server, true hands it to the
     * missed-call helper. enableResendButton resets it to false, so a PIN entered after the
     * countdown ends goes to the server.
     */
    private boolean ismOTP = false;
    /**
     * The number of the last successful request. A PIN is checked only while the field still
     * matches it, and checkPin sends this value rather than the current field text.
     */
    private String mRequestMobileNo = "";

    /**
     * Id returned by ScreenTracker.startScreen in onResume and passed back to endScreen in
     * onPause, so each visit is closed with its own id.
     */
    private String eventID = "";

    private IncomingSms receiver;

    private VerifyMobileHelper verifyMobileHelper;

    private TextView mOTPTimerTextView;
    private CountDownTimer mCountDownTimer;
    private ImageView view;
    private RelativeLayout loadinglayout;

    private TextView mOTPHintTextView;

    /**
     * The screen uses the forgot-password request layout, which also holds the container that
     * fragmentTransaction replaces into.
     */
    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.fragment_fp_request;
    }

    @Override
    public void fragmentTransaction(String fragmentTagName, Fragment fromFragment,
                                    boolean addToBackStackFlag, int navigationTypeFlag) {
        // A null fragment is ignored. Flag 0 fades and flag 1 slides, with pop animations for
        // going back. Any other flag replaces nothing but still commits the transaction and
        // honours the back-stack flag.
        if (null != fromFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            switch (navigationTypeFlag) {
                case 0:
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    fragmentTransaction.replace(R.id.forgot_pwd_container, fromFragment, fragmentTagName);
                    break;
                case 1:
                    fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                    fragmentTransaction.replace(R.id.forgot_pwd_container, fromFragment, fragmentTagName);
                    break;
            }
            if (addToBackStackFlag)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void fragmentLauncherObserver(Fragment toFragment) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        registerEvents();
        // The settings screen passes its current number in the "mobile" extra, which prefills the
        // field.
        if (getIntent().hasExtra("fromSettings")) {
            isUpdateMobile = getIntent().getBooleanExtra("fromSettings", false);
            mPhoneNumber.setText(getIntent().getStringExtra("mobile"));
        }

        // In update mode the number cannot be edited, so the PIN is always checked against the
        // number the settings screen supplied.
        if (isUpdateMobile) {
            mPhoneNumber.setEnabled(false);
            mPhoneNumber.clearFocus();
            hideSoftKeyboard();
        }

        // The helper takes the mOTP app id and access token from preferences, defaulting to empty
        // strings, plus a callback it uses to ask for READ_PHONE_STATE. With the permission it
        // reads telephony details at once. Without it the request is made, and a grant is handled
        // in onRequestPermissionsResult. The null check matters if the helper calls back before
        // this assignment completes.
        verifyMobileHelper = new VerifyMobileHelper(UserVerificationActivity.this,
                PrefsUtils.getString(UserVerificationActivity.this, "mOTP_App_Id", ""), PrefsUtils.getString(UserVerificationActivity.this, "mOTP_Access_Token", ""), new OnPermissionCheckListener() {
            @Override
            public void onPermissionCheck() {
                if (checkPermission()) {
                    if (verifyMobileHelper != null) {
                        verifyMobileHelper.getTelephonyManagerDetails();
                    }
                } else {
                    requestPermission();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from touching views after the activity is gone. The
        // receiver is unregistered only if one was set, then cleared so this cannot run twice.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initViews() {
        mPhoneNumber = (EditText) findViewById(R.id.fp_request_phone_no);
        mPinEt = (EditText) findViewById(R.id.fp_request_phone_otp_no);
        mGetPin = (Button) findViewById(R.id.fp_request_get_pin);
        mVerifyPin = (Button) findViewById(R.id.fp_pin_verify);
        mTrymOTP = (Button) findViewById(R.id.try_m_otp);
        mOTPTimerTextView = (TextView) findViewById(R.id.textViewOTPTimer);
        mOTPHintTextView = (TextView) findViewById(R.id.otp_hint);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadinglayout);
        view = (ImageView) findViewById(R.id.loading);

    }

    private void registerEvents() {
        mGetPin.setOnClickListener(onClickListener);
        mVerifyPin.setOnClickListener(onClickListener);
        mTrymOTP.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all buttons. Each request path first validates and stores mobileNumber
     * through getMobileNumber, which also sets ismOTP and resend; a null result means a toast was
     * shown and nothing is sent.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fp_request_get_pin:
                    mobileNumber = getMobileNumber(false);
                    if (mobileNumber == null) return;
                    requestPin(false);
                    break;
                case R.id.fp_pin_verify:
                    verifyOTPpin();
                    break;
                case R.id.try_m_otp:
                    mobileNumber = getMobileNumber(true);
                    if (mobileNumber == null) return;
                    requestPin(true);
                    break;
                case R.id.fp_request_resend_pin:
                    mobileNumber = getMobileNumber(false);
                    if (mobileNumber == null) return;
                    requestPin(false);
                    break;
            }
        }
    };

    /**
     * Asks the server to send a PIN for mobileNumber; mOTP true selects the missed-call flow.
     * Offline, only the no-connection dialog appears.
     */
    private void requestPin(boolean mOTP) {
        if (NetworkUtils.isOnline(this)) {
            showProgressDialog(getString(R.string.sending_otp));
            // Copied before the asynchronous call so that the value stored on success is the
            // number this request was made for, even if another click changes mobileNumber
            // meanwhile.
            final String finalMobileNumber = mobileNumber;

            getApp().getUserService().requestOtp(mobileNumber, resend, mOTP, new OperationCallback() {
                @Override
                public void operationComplete(final boolean status, final int code, final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the PIN area is shown, the buttons and number field are
                            // locked until the countdown ends, and defaultMobileNo records the
                            // number for resend detection. In missed-call mode trymOTP then starts
                            // the helper's verification. A failure shows the server message, and
                            // the progress dialog is dismissed in both cases.
                            if (status) {
                                mRequestMobileNo = finalMobileNumber;
                                findViewById(R.id.layout_otp).setVisibility(View.VISIBLE);
                                view.setVisibility(View.VISIBLE);
                                mPinEt.setVisibility(View.VISIBLE);
                                mVerifyPin.setVisibility(View.VISIBLE);
                                mGetPin.setVisibility(View.VISIBLE);
                                if (mOTP) {
                                    mTrymOTP.setText(getString(R.string.recall));
                                } else {
                                    mGetPin.setText(getString(R.string.resend_otp));
                                }
                                mGetPin.setEnabled(false);
                                mTrymOTP.setEnabled(false);
                                mPhoneNumber.setEnabled(false);
                                scheduleOTPResend();
                                resend = true;
                                defaultMobileNo = mPhoneNumber.getText().toString();
                                if (mOTP) {
                                    trymOTP();
                                }
                            } else {
                                ConfirmDialog.showMessage(UserVerificationActivity.this, msg);
                            }
                            dismissProgressDialog();
                        }
                    });
                }
            });
        } else {
            ConfirmDialog.showNoConnection(this);
        }
    }

    /**
     * Runs when the countdown ends or a verification is stopped. It unlocks the buttons and number
     * field, returns to server PIN checking and hides the loader.
     */
    private void enableResendButton() {
        mOTPTimerTextView.setText("");
        mGetPin.setEnabled(true);
        mTrymOTP.setEnabled(true);
        mPhoneNumber.setEnabled(true);
        ismOTP = false;
        loadinglayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Any running countdown is cancelled first, so a second request, or trymOTP after requestPin,
     * restarts the full 60 seconds instead of running two timers.
     */
    private void scheduleOTPResend() {
        loadinglayout.setVisibility(View.VISIBLE);
        startAnimation();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(60*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns milliseconds into whole seconds; for example 15400 ms
                // gives 15, which switches the loader image and paints the timer red for the last
                // quarter minute.
                long seconds = millisUntilFinished / 1000;
                if (seconds == 15) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageResource(R.drawable.loader_1);
                            view.invalidate();
                            startAnimation();
                            mOTPTimerTextView.setTextColor(getResources().getColor(R.color.app_color_red));
                        }
                    });
                }
                mOTPTimerTextView.setText(seconds + " s");
            }

            @Override
            public void onFinish() {
                // Once the countdown ends the user may request again; the loader image goes back
                // to loader_2 for the next run.
                enableResendButton();
                view.setImageResource(R.drawable.loader_2);
                view.invalidate();
                loadinglayout.setVisibility(View.INVISIBLE);
            }

        };
        // Each new countdown starts in black, undoing the red set near the end of the previous
        // one.
        mOTPTimerTextView.setTextColor(getResources().getColor(R.color.black));
        mCountDownTimer.start();
    }

    /**
     * Checks the typed PIN only while the number field still equals mRequestMobileNo, ignoring
     * case. In SMS mode a mismatch clears the PIN and logs a failure event. Both modes show the
     * "enter correct pin" toast whenever no check was started. The result arrives asynchronously,
     * through checkPin or the helper listener.
     */
    private void verifyOTPpin() {
        if (mPinEt.getText().toString().trim().isEmpty()) {
            Messages.showLongToast(this, getString(R.string.pin_not_entered));
            return;
        }
        hideSoftKeyboard();
        boolean reqSuccess = false;
        if (!ismOTP) {
            if (mRequestMobileNo.equalsIgnoreCase(mPhoneNumber.getText().toString().trim())) {
                reqSuccess = true;
                // The empty key means a plain PIN check; trymOTP passes the helper's key instead.
                checkPin(mPinEt.getText().toString().trim(), "");
            } else {
                mPinEt.setText("");
                Map<String, String> map = new HashMap<>();
                map.put("status", "Failure");
                EventLogger.logEventWithParams("Mobile VAlidation", map);
            }
        } else {
            if (mRequestMobileNo.equalsIgnoreCase(mPhoneNumber.getText().toString().trim())) {
                verifyMobileHelper.verifyMobileNumber(mPinEt.getText().toString().trim());
                reqSuccess = true;
            }
        }
        if (reqSuccess == false) {
            Messages.showLongToast(this, getString(R.string.enter_correct_pin));
        }
    }

    /**
     * The server checks the PIN, or the missed call by its key; only its answer logs the user in.
     * A request that gets no answer (-1) keeps the PIN and says there is no connection.
     */
    private void checkPin(String otp, String keymatch) {
        // The request number, not the current field text, identifies the user. A success moves on
        // to verifyPin, code -1 keeps the PIN for another try, and any other failure clears it and
        // logs a failure event.
        getApp().getUserService().verifyOtp(mRequestMobileNo, otp, keymatch, new OperationCallback() {
            @Override
            public void operationComplete(final boolean status, final int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status) {
                            verifyPin();
                        } else if (code == -1) {
                            Messages.showLongToast(UserVerificationActivity.this, getString(R.string.no_internet_found));
                        } else {
                            mPinEt.setText("");
                            Map<String, String> map = new HashMap<>();
                            map.put("status", "Failure");
                            EventLogger.logEventWithParams("Mobile VAlidation", map);
                            Messages.showLongToast(UserVerificationActivity.this, getString(R.string.enter_correct_pin));
                        }
                    }
                });
            }
        });
    }

    /**
     * Completes verification after the server accepts the PIN. Offline it only shows a toast, and
     * the user can press verify again. Stopping the timer unlocks the screen before the activity
     * either finishes or goes on to register or update the user.
     */
    private void verifyPin() {
        if (NetworkUtils.isOnline(this)) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                enableResendButton();
            }
            if (isUpdateMobile) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // The user service is expected to hold the user returned by the verification call;
            // saveData copies its fields into preferences before the name is chosen.
            PersonBase person = getApp().getUserService().getUser();
            Map<String, String> map = new HashMap<>();
            map.put("status", "Success");
            EventLogger.logEventWithParams("Mobile VAlidation", map);

            mPinEt.setText("");
            saveData(person);
            String name = "";

            // The "fromLogin" flag defaults to true and is cleared here, so only the first
            // verification after login uses the stored "name"; later ones use the server name, or
            // "Guest" when it is empty.
            if (PrefsUtils.getBoolean(this, "fromLogin", true)) {
                PrefsUtils.setBoolean(UserVerificationActivity.this, "fromLogin", false);
                name = PrefsUtils.getString(this, "name", "");
            } else {
                name = person.getName();
                name = (name.isEmpty() ? "Guest" : name);
            }
            // A user already marked verified only has the name updated. Otherwise a registration
            // is sent with the name, the number, and a store id taken from "campaign_id" when set,
            // else from "storeId".
            if (person.getVerified()) {
                getUpdateUserApi(person, name);
            } else {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("name", name));
                if (!PrefsUtils.getString(UserVerificationActivity.this, "campaign_id", "").isEmpty()) {
                    params.add(new BasicNameValuePair("storeId", PrefsUtils.getString(UserVerificationActivity.this, "campaign_id", "")));
                } else {
                    params.add(new BasicNameValuePair("storeId", PrefsUtils.getString(UserVerificationActivity.this, "storeId", "")));
                }
                params.add(new BasicNameValuePair("mobile", mPhoneNumber.getText().toString().trim()));
                userRegister(params);
            }
        } else {
            Messages.showLongToast(this, getString(R.string.no_internet_found));
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when READ_PHONE_STATE is granted; the helper's permission callback uses it to
     * decide between reading telephony details and asking.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkReceiveSmsPermission() {

        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkReadCallLogPermission() {

        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALL_LOG);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles all three permission codes. An empty result array means the request was cancelled.
     * For a phone-state or SMS denial, a dialog whose OK asks again appears only on Android 6.0
     * and later, and only when the system says a rationale should be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DialogInterface.OnClickListener onClickListener = null;

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length <= 0) {
                    return;
                }
                boolean readPhonePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (readPhonePermission) {
                    // This completes the step the helper's permission callback could not take
                    // without the permission.
                    verifyMobileHelper.getTelephonyManagerDetails();
                } else {
                    String message = "You need to allow access to the permissions";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE)) {
                            onClickListener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                                PERMISSION_REQUEST_CODE);
                                    }
                                }
                            };
                            showMessageOKCancel(message, onClickListener);
                        }
                    }
                }
                break;
            case PERMISSION_RECEIVE_SMS_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean smsPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (smsPermission) {
                        // With SMS access granted the pending PIN request goes ahead, using the
                        // mobileNumber stored by the click that led here.
                        requestPin(false);
                    } else {
                        String message = "You need to allow access to the permissions";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.RECEIVE_SMS)) {
                                onClickListener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{android.Manifest.permission.RECEIVE_SMS},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                };
                                showMessageOKCancel(message, onClickListener);
                            }
                        }
                    }
                }
                break;
            case PERMISSION_READ_CALL_LOG_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean callLogPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // The missed-call request goes ahead whether or not call-log access was
                    // granted.
                    if (callLogPermission) {
                        requestPin(true);
                    } else {
                        requestPin(true);
                    }
                }
                break;
        }
    }

    private void requestReceiveSmsPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECEIVE_SMS},
                PERMISSION_RECEIVE_SMS_REQUEST_CODE);
    }

    private void requestReadCallLogPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CALL_LOG},
                PERMISSION_READ_CALL_LOG_REQUEST_CODE);
    }

    /**
     * Cancel only closes the dialog; OK runs the given listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen as active on start and inactive on stop, so each visible period is
        // bracketed by a pair of events.
        EventLogger.logEventWithFlag("UserVerificationActivity", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventLogger.logEventWithFlag("UserVerificationActivity", false);
    }

    /**
     * Copies the verified user into preferences. Locality and its id are written only when not
     * already set, so a place chosen earlier in the app is kept.
     */
    private void saveData(PersonBase user) {
        PrefsUtils.setString(this, "mobile", mPhoneNumber.getText().toString().trim());
        PrefsUtils.setBoolean(this, "isMobileVerified", true);
        PrefsUtils.setString(this, "userId", user.getUserId());
        PrefsUtils.setString(this, "username", user.getName());
        PrefsUtils.setString(this, "useremail", user.getEmail());
        PrefsUtils.setString(this, "stateId", user.getStateId());
        PrefsUtils.setString(this, "cityId", user.getCityId());
        if (PrefsUtils.getString(this, "locality", "").isEmpty()) {
            PrefsUtils.setString(this, "locality", user.getLocality());
        }
        if (PrefsUtils.getString(this, "localityId", "").isEmpty()) {
            PrefsUtils.setString(this, "localityId", user.getLocalityId());
        }
        PrefsUtils.setString(this, "authkey", user.getAuthKey());
    }

    /**
     * Registers a user who was not yet verified, with the progress dialog shown until the answer
     * arrives. On success the registered user's name and auth key are stored and the login is
     * completed; on failure the server message is shown and logged.
     */
    private void userRegister(ArrayList<NameValuePair> params) {
        showProgressDialog();
        getApp().getUserService().registerUser(params, new OperationCallback() {
            @Override
            public void operationComplete(final boolean success, int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (success) {
                            // With a campaign the store is marked as found and the campaign's
                            // locality and id become the user's locality and store. Without one,
                            // the name falls back to "Guest" when empty and a success toast is
                            // shown.
                            if (!PrefsUtils.getString(UserVerificationActivity.this,
                                    "campaign_id", "").isEmpty()) {
                                PersonDetails personDetails = getApp().getUserService().getRegisteredUser();
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isStoreFound", true);
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isMobileVerified", true);
                                PrefsUtils.setString(UserVerificationActivity.this, "username", personDetails.getName());
                                PrefsUtils.setString(UserVerificationActivity.this, "authkey", personDetails.getAuthKey());
                                PrefsUtils.setString(UserVerificationActivity.this, "name", personDetails.getName());
                                PrefsUtils.setString(UserVerificationActivity.this, "locality", PrefsUtils.getString(UserVerificationActivity.this, "locality_name", ""));
                                PrefsUtils.setString(UserVerificationActivity.this, "localityId", PrefsUtils.getString(UserVerificationActivity.this, "locality_id", ""));
                                PrefsUtils.setString(UserVerificationActivity.this, "storeId", PrefsUtils.getString(UserVerificationActivity.this, "campaign_id", ""));
                            } else {
                                PersonDetails personDetails = getApp().getUserService().getRegisteredUser();
                                PrefsUtils.setString(UserVerificationActivity.this, "username", personDetails.getName());
                                PrefsUtils.setString(UserVerificationActivity.this, "authkey", personDetails.getAuthKey());
                                Toast.makeText(UserVerificationActivity.this, getString(R.string.registered_succesfully), Toast.LENGTH_LONG).show();
                                String name = personDetails.getName();
                                name = (name.isEmpty() ? "Guest" : name);
                                PrefsUtils.setString(UserVerificationActivity.this, "name", name);
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isMobileVerified", true);
                            }
                            onUserLoginSuccess();
                        } else {
                            Messages.showLongToast(UserVerificationActivity.this, msg);
                            Messages.logError("reg error msg" + msg);
                        }
                    }
                });

            }
        });
    }

    /**
     * Sends the chosen name for an already verified user. On success, preferences decide the store
     * state. A campaign id makes the campaign the store, an existing store id keeps it, and no
     * store id marks the store as not found. Each branch then completes the login.
     */
    private void getUpdateUserApi(final PersonBase user, final String name) {
        ArrayList<NameValuePair> messageParams = new ArrayList<>();
        messageParams.add(new BasicNameValuePair("name", name));
        getApp().getUserService().updateUser(messageParams, new OperationCallback() {
            @Override
            public void operationComplete(final boolean success, int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            if (user.getVerified() && !PrefsUtils.getString(UserVerificationActivity.this, "campaign_id", "").isEmpty()) {
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isStoreFound", true);
                                PrefsUtils.setString(UserVerificationActivity.this, "name", name);
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isMobileVerified", true);
                                PrefsUtils.setString(UserVerificationActivity.this, "locality", PrefsUtils.getString(UserVerificationActivity.this, "locality_name", ""));
                                PrefsUtils.setString(UserVerificationActivity.this, "localityId", PrefsUtils.getString(UserVerificationActivity.this, "locality_id", ""));
                                PrefsUtils.setString(UserVerificationActivity.this, "storeId", PrefsUtils.getString(UserVerificationActivity.this, "campaign_id", ""));
                            } else if (user.getVerified() && !PrefsUtils.getString(UserVerificationActivity.this, "storeId", "").isEmpty()) {
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isStoreFound", true);
                                PrefsUtils.setString(UserVerificationActivity.this, "name", name);
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isMobileVerified", true);
                                if (PrefsUtils.getString(UserVerificationActivity.this, "locality", "").equalsIgnoreCase(user.getLocality())) {
                                    PrefsUtils.setString(UserVerificationActivity.this, "locality", user.getLocality());
                                }
                                if (PrefsUtils.getString(UserVerificationActivity.this, "localityId", "").equalsIgnoreCase(user.getLocalityId())) {
                                    PrefsUtils.setString(UserVerificationActivity.this, "localityId", user.getLocalityId());
                                }
                            } else if (user.getVerified() && PrefsUtils.getString(UserVerificationActivity.this, "storeId", "").isEmpty()) {
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isStoreFound", false);
                                PrefsUtils.setString(UserVerificationActivity.this, "name", name);
                                PrefsUtils.setBoolean(UserVerificationActivity.this, "isMobileVerified", true);
                            } else {
                                return;
                            }
                            onUserLoginSuccess();
                        } else {
                            // Code -1 offers a retry that resends the same user and name; other
                            // failures only show the server message.
                            if (code == -1) {
                                ConfirmDialog.showRetry(UserVerificationActivity.this, new ConfirmDialogListener() {
                                    @Override
                                    public void positiveOnClick() {
                                        getUpdateUserApi(user, name);
                                    }

                                    @Override
                                    public void negativeOnClick() {

                                    }
                                });
                            } else {
                                Messages.showLongToast(UserVerificationActivity.this, msg);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Clears the cached categories, then refreshes the session and finishes with RESULT_OK. Only
     * code -1 counts as a failure here, and it shows a retry dialog; every other outcome finishes.
     * When offline, the retry dialog appears at once, and choosing it runs this whole step again.
     */
    private void onUserLoginSuccess() {
        getApp().getAppData().getCategories().clear();
        if (NetworkUtils.isOnline(UserVerificationActivity.this)) {
            showProgressDialog();
            getApp().getSessionService().refresh(new OperationCallback() {
                @Override
                public void operationComplete(final boolean success, final int code, String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (code == -1) {
                                ConfirmDialog.showRetry(UserVerificationActivity.this, new ConfirmDialogListener() {
                                    @Override
                                    public void positiveOnClick() {
                                        onUserLoginSuccess();
                                    }

                                    @Override
                                    public void negativeOnClick() {

                                    }
                                });
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            });
        } else {
            ConfirmDialog.showRetry(UserVerificationActivity.this, new ConfirmDialogListener() {
                @Override
                public void positiveOnClick() {
                    onUserLoginSuccess();
                }

                @Override
                public void negativeOnClick() {

                }
            });
        }
    }

    /**
     * Reads and validates the number for a request and records the mode in ismOTP. A field equal
     * to defaultMobileNo marks the request as a resend and logs a "Resend" event. Fewer than 10
     * characters, such as "98765", shows a toast and returns null.
     */
    private String getMobileNumber(boolean mOTP) {
        mOTPHintTextView.setText("");
        ismOTP = mOTP;
        String mobile = "";
        if (defaultMobileNo != null && defaultMobileNo.equalsIgnoreCase(mPhoneNumber.getText().toString().trim())) {
            mobile = defaultMobileNo;
            resend = true;
            EventLogger.logEvent("Resend");
        } else {
            mobile = mPhoneNumber.getText().toString().trim();
            resend = false;
        }
        if (mobile.isEmpty() || mobile.length() < 10) {
            Messages.showLongToast(this, getString(R.string.mobile_valid_text));
            return null;
        }
        return mobile;
    }

    /**
     * Starts the missed-call verification for the current number with the same validation as
     * getMobileNumber. It restarts the countdown and locks both request buttons before registering
     * a listener for the helper's result.
     */
    private void trymOTP() {
        mOTPHintTextView.setText(getString(R.string.copy_paste_number));
        findViewById(R.id.layout_otp).setVisibility(View.VISIBLE);
        ismOTP = true;
        String mobile = "";
        if (defaultMobileNo != null && defaultMobileNo.equalsIgnoreCase(mPhoneNumber.getText().toString().trim())) {
            mobile = defaultMobileNo;
        } else {
            hideSoftKeyboard();
            mobile = mPhoneNumber.getText().toString().trim();
        }
        if (mobile.isEmpty() || mobile.length() < 10) {
            Messages.showLongToast(this, getString(R.string.mobile_valid_text));
            return;
        }
        scheduleOTPResend();
        mTrymOTP.setEnabled(false);
        mGetPin.setEnabled(false);
        verifyMobileHelper.setListener(new OtpListener() {
            @Override
            public void onResult(final int resultCode, final int result, final Intent data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only results carrying the helper's RESULT_CODE are handled. RESULT_OK
                        // sends the helper's otp and keymatch extras to the server through
                        // checkPin. Any other result stops the countdown and unlocks the screen.
                        // Either way the missed-call button is re-enabled and relabelled as
                        // recall.
                        if (resultCode == VerifyMobileHelper.RESULT_CODE) {
                            String message = data.getStringExtra("message");
                            int resultExtra = data.getIntExtra("result", 0);
                            Messages.logInfo("" + message);
                            Messages.logInfo(resultExtra + "result");
                            mTrymOTP.setEnabled(true);
                            mTrymOTP.setText(getString(R.string.recall));
                            if (result == RESULT_OK) {
                                checkPin(data.getStringExtra("otp"), data.getStringExtra("keymatch"));
                            } else {
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                    enableResendButton();
                                }
                            }
                        }
                    }
                });

            }
        });

        // The helper's country code is joined directly in front of the number with no separator.
        String countryCode = VerifyMobileHelper.getCountryCode(UserVerificationActivity.this.getApplicationContext());
        verifyMobileHelper.startVerify(countryCode + mobile);

    }


    /**
     * Callback the missed-call helper uses to report a result code, a result and an intent with
     * the details.
     */
    public interface OtpListener {
        void onResult(int resultCode, int result, Intent data);
    }

    /**
     * Any SIM state other than absent, including unknown or locked states, counts as a SIM being
     * present.
     */
    private static boolean isSimSupport(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        return simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenTracker.endScreen(eventID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventID = ScreenTracker.startScreen("User_Verification");
    }

    /**
     * The rotation repeats forever, and clearing the previous animation first makes a second call
     * restart it rather than stack on top of it.
     */
    private void startAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setRepeatCount(Animation.INFINITE);
        loadinglayout.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.startAnimation(rotation);
        view.invalidate();
    }

    /**
     * Callback the missed-call helper uses to have the activity check or request READ_PHONE_STATE.
     */
    public interface OnPermissionCheckListener {
        void onPermissionCheck();
    }

    /**
     * Reads the incoming SMS PDUs, strips each body to its digits and, when the result is a
     * non-zero number, fills the PIN field and runs verifyOTPpin. A missing "pdus" extra, or a
     * body with no digits, throws an exception that the catch logs.
     */
    public class IncomingSms extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            try {
                if (bundle != null) {
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    for (Object aPdusObj : pdusObj) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                        String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                        String senderNum = phoneNumber;
                        String message = currentMessage.getDisplayMessageBody();
                        Messages.logInfo("SmsReceiver" + "senderNum: " + senderNum);
                        // Keep only the digits of the message as the OTP
                        String otp = message.replaceAll("[\\D]", "");
                        // A body such as "Your OTP is 4512" yields 4512. A digit string too long
                        // for an int makes parseInt throw, and the message is only logged.
                        int otpInt = Integer.parseInt(otp);
                        if (otpInt != 0) {
                            otp = otpInt + "";
                            Messages.logInfo("OTP received");
                            mPinEt.setText(otp);
                            verifyOTPpin();
                        }
                    }

                }
            } catch (Exception e) {
                Messages.logError("SmsReceiver - Exception smsReceiver" + e);
            }
        }
    }
}
