package com.evvenor.nukkadshops.modules.cognalys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.activity.UserVerificationActivity;
import com.evvenor.nukkadshops.services.http.AsyncHttpClient;
import com.evvenor.nukkadshops.services.http.TextResponseCallback;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Missed-call verification through the verification service (the verification_base_url
 * setting): the service calls the number from a number whose last digits the user types in.
 * The result comes to the listener as code 969 with RESULT_OK or RESULT_CANCELED and an intent
 * holding "message", "result", and the checked number and key for the shop server to confirm.
 */
public class VerifyMobileHelper {
    public static final int RESULT_CODE = 969;
    private final Activity activity;
    private final String appId;
    private final String accessToken;
    private final UserVerificationActivity.OnPermissionCheckListener permissionListener;
    private final AsyncHttpClient client;
    private UserVerificationActivity.OtpListener listener;
    private String keyMatch = "";
    private String otpStart = "";
    private String simNumber = "";

    public VerifyMobileHelper(Activity activity, String appId, String accessToken,
                              UserVerificationActivity.OnPermissionCheckListener permissionListener) {
        this.activity = activity;
        this.appId = appId;
        this.accessToken = accessToken;
        this.permissionListener = permissionListener;
        this.client = new AsyncHttpClient(activity);
    }

    public void setListener(UserVerificationActivity.OtpListener listener) {
        this.listener = listener;
    }

    /** The dialling code of the SIM's country; India's when it is unknown. */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : "";
        return "us".equalsIgnoreCase(country) ? "+1" : "gb".equalsIgnoreCase(country) ? "+44" : "+91";
    }

    /** Reads the SIM's number, once the phone-state permission is given. */
    public void getTelephonyManagerDetails() {
        try {
            TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            simNumber = telephony.getLine1Number() != null ? telephony.getLine1Number() : "";
        } catch (SecurityException e) {
            simNumber = "";
        }
    }

    /** Asks the service to call the number (with its country code). */
    public void startVerify(String mobile) {
        permissionListener.onPermissionCheck();
        send("start", "mobile", mobile, false);
    }

    /** Checks the last digits of the number that called. */
    public void verifyMobileNumber(String digits) {
        send("check", "otp", otpStart + digits, true);
    }

    private void send(String path, String name, final String value, final boolean check) {
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("appId", appId));
        form.add(new BasicNameValuePair("accessToken", accessToken));
        form.add(new BasicNameValuePair("keymatch", keyMatch));
        form.add(new BasicNameValuePair("simNumber", simNumber));
        form.add(new BasicNameValuePair(name, value));
        client.sendRequest(activity.getString(R.string.verification_base_url) + path, new ArrayList<NameValuePair>(), form,
                new TextResponseCallback() {
                    @Override
                    public void onResult(int status, Object result) {
                        String message = "";
                        boolean success = false;
                        try {
                            JSONObject answer = new JSONObject(String.valueOf(result));
                            success = status == 200 && answer.optBoolean("status");
                            message = answer.optString("message");
                            if (success && !check) {
                                keyMatch = answer.getString("keymatch");
                                otpStart = answer.getString("otpStart");
                                return;
                            }
                        } catch (JSONException e) {
                            message = String.valueOf(result);
                        }
                        if (listener != null && (check || !success)) {
                            Intent data = new Intent().putExtra("message", message).putExtra("result", success ? 1 : 0)
                                    .putExtra("otp", value).putExtra("keymatch", keyMatch);
                            listener.onResult(RESULT_CODE, success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                        }
                    }
                });
    }
}
