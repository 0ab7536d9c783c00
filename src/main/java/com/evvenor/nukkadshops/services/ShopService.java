/*
 * Sends requests to the shop server for its subclasses: a subclass builds a form with form(),
 * calls post() with a path and a Reader, and the Reader fills the subclass's fields from the
 * answer before the caller's callback runs. The client's result is moved to the main thread.
 * There, success needs HTTP 200, a JSON body and a true "status" field, and the callback gets that
 * flag, the HTTP status and a message.
 */
package com.evvenor.nukkadshops.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.services.http.AsyncHttpClient;
import com.evvenor.nukkadshops.services.http.TextResponseCallback;
import com.evvenor.nukkadshops.util.PrefsUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the shop's services: sends a form to the shop server (the api_base_url setting) with
 * the user's auth key and store as headers, and hands the parsed answer back on the main thread.
 */
abstract class ShopService {
    protected final Context context;
    private final AsyncHttpClient client;
    /**
     * Lets the result be handled on the UI thread whatever thread the client answers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ShopService(Context context) {
        this.context = context;
        this.client = new AsyncHttpClient(context);
    }

    /** Reads a successful answer into the models; a JSONException makes the call fail. */
    protected interface Reader {
        void read(JSONObject answer) throws JSONException;
    }

    /**
     * reader may be null, as for the PIN request; callback is called for every handled result, so
     * it must not be null.
     */
    protected void post(String path, ArrayList<NameValuePair> form, final Reader reader, final OperationCallback callback) {
        ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("authkey", PrefsUtils.getString(context, "authkey", "")));
        headers.add(new BasicNameValuePair("storeId", PrefsUtils.getString(context, "storeId", "")));
        client.sendRequest(context.getString(R.string.api_base_url) + path, headers, form, new TextResponseCallback() {
            @Override
            public void onResult(final int status, final Object result) {
                // The models are read and handed on on the main thread, where the screens use them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = false;
                        String message = "";
                        if (status == 200 && result instanceof String) {
                            try {
                                JSONObject answer = new JSONObject((String) result);
                                message = answer.optString("message");
                                success = answer.optBoolean("status");
                                // The reader runs only on a successful answer, so a refused
                                // request leaves the models untouched.
                                if (success && reader != null) {
                                    reader.read(answer);
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON or a throwing reader makes the call fail with
                                // the exception's message.
                                success = false;
                                message = e.getMessage();
                            }
                        } else if (result instanceof String) {
                            // A non-200 answer gives the JSON "message" if the body parses, else
                            // the raw body; a result that is not a String leaves the message
                            // empty.
                            message = readMessage((String) result);
                        }
                        callback.operationComplete(success, status, message);
                    }
                });
            }
        });
    }

    private static String readMessage(String body) {
        try {
            return new JSONObject(body).optString("message");
        } catch (JSONException e) {
            return body;
        }
    }

    /**
     * Pairs the arguments as name, value: form("a", "1", "b") gives [a=1] with the last, unpaired
     * name dropped, and form() gives an empty list.
     */
    protected static ArrayList<NameValuePair> form(String... namesAndValues) {
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }
}
