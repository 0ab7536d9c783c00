/*
 * Calls the user endpoints of the shop server through ShopService.post and keeps what they answer:
 * the user from PIN verification, the person from registration, and the account lists by name.
 * Each Reader runs on the main thread only after a successful answer, so the getters show the last
 * successful result, and before any they return empty objects or lists. verifyOtp and registerUser
 * swap in new objects, while updateUser fills the current user in place, so a reference taken from
 * getUser keeps seeing updates but not a later verification.
 */
package com.evvenor.nukkadshops.services;

import android.content.Context;

import com.evvenor.nukkadshops.services.model.PersonBase;
import com.evvenor.nukkadshops.services.model.PersonDetails;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's PIN, registration and profile on the shop server.
 */
public class UserService extends ShopService {

    private PersonBase user = new PersonBase();
    private PersonDetails registeredUser = new PersonDetails();
    /**
     * Filled only by loadAccount, under the keys addresses, orders and acknowledgements.
     */
    private final HashMap<String, ArrayList<String>> account = new HashMap<String, ArrayList<String>>();

    UserService(Context context) {
        super(context);
    }

    public PersonBase getUser() {
        return user;
    }

    public PersonDetails getRegisteredUser() {
        return registeredUser;
    }

    /**
     * The two flags go to the server as the strings "true" or "false"; no Reader is given, as the
     * answer carries no model.
     */
    public void requestOtp(final String mobile, boolean resend, boolean missedCall, OperationCallback callback) {
        post("user/requestOtp", form("mobile", mobile, "resend", String.valueOf(resend), "missedCall", String.valueOf(missedCall)), null, callback);
    }

    /**
     * The server checks the PIN that the user typed, or the missed call by its verification key,
     * and only then answers with the user.
     */
    public void verifyOtp(String mobile, String otp, String keymatch, OperationCallback callback) {
        post("user/verifyOtp", form("mobile", mobile, "otp", otp, "keymatch", keymatch), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                // A fresh object, so a screen holding the previous user keeps it unchanged.
                user = new PersonBase();
                fill(user, answer.getJSONObject("user"));
            }
        }, callback);
    }

    public void registerUser(ArrayList<NameValuePair> params, OperationCallback callback) {
        post("user/register", params, new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                registeredUser = new PersonDetails();
                fill(registeredUser, answer.getJSONObject("user"));
            }
        }, callback);
    }

    public void updateUser(ArrayList<NameValuePair> params, OperationCallback callback) {
        post("user/update", params, new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                fill(user, answer.getJSONObject("user"));
            }
        }, callback);
    }

    /** Reads the user's addresses, orders and pending acknowledgements, each a list of lines. */
    public void loadAccount(OperationCallback callback) {
        post("user/account", form(), new Reader() {
            @Override
            public void read(JSONObject answer) throws JSONException {
                // getJSONArray throws when any of the three names is missing, which fails the
                // whole call.
                for (String name : new String[]{"addresses", "orders", "acknowledgements"}) {
                    ArrayList<String> lines = new ArrayList<String>();
                    JSONArray list = answer.getJSONArray(name);
                    for (int i = 0; i < list.length(); i++) {
                        lines.add(list.getString(i));
                    }
                    account.put(name, lines);
                }
            }
        }, callback);
    }

    /**
     * An unknown name, or any name before loadAccount succeeds, gives a new empty list; a known
     * name gives the stored list itself, so changes to it show in later calls.
     */
    public ArrayList<String> getAccountList(String name) {
        return account.containsKey(name) ? account.get(name) : new ArrayList<String>();
    }

    /**
     * Every field is read with opt, so a missing key gives an empty string or false and not an
     * error; only an absent "user" object, through the caller's getJSONObject, fails the call.
     */
    private static void fill(PersonBase person, JSONObject json) throws JSONException {
        person.setVerified(json.optBoolean("verified"));
        person.setUserId(json.optString("userId"));
        person.setName(json.optString("name"));
        person.setEmail(json.optString("email"));
        person.setStateId(json.optString("stateId"));
        person.setCityId(json.optString("cityId"));
        person.setLocality(json.optString("locality"));
        person.setLocalityId(json.optString("localityId"));
        person.setAuthKey(json.optString("authkey"));
    }
}
