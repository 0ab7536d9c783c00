/*
 * Decodes a finished response by the request's response type and reports it to the listener from
 * the constructor, so creating one delivers the result. Both constructors store the same fields
 * and call dispatch. The InputStream form serves type 0 and the HttpResponse form serves the text
 * and XML types, matching the field each case reads.
 */
package com.quadavan.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadavan.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class ResponseHandler {
    private HttpResponse response;
    private InputStream stream;
    private int type = -1;
    private ResponseListener callback;
    private int requestId;
    private String url;
    private String tag;

    public ResponseHandler(String url, int requestId, String tag, int type, InputStream response, ResponseListener callback) throws IOException, XmlPullParserException {
        this.type = type;
        this.stream = response;
        this.callback = callback;
        this.tag = tag;
        this.requestId = requestId;
        this.url = url;
        dispatch();
    }

    public ResponseHandler(String url, int requestId, String tag, int type, HttpResponse response, ResponseListener callback) throws IOException, XmlPullParserException {
        this.type = type;
        this.response = response;
        this.callback = callback;
        this.tag = tag;
        this.requestId = requestId;
        this.url = url;
        dispatch();
    }

    private void dispatch() throws IOException, XmlPullParserException {

        // Status 0 means success; types other than 0, 2, 4 and 5 match no case and produce no
        // callback.
        switch (type) {

            // Malformed XML throws XmlPullParserException out of the constructor, which
            // RequestExecutor turns into a status 1 callback.
            case 5:
                XmlResponseParser parser = new XmlResponseParser();
                InputStream xml = response.getEntity().getContent();
                HashMap<String, Object> data = parser.parse(xml);
                xml.close();
                callback.onResponse(requestId, tag, 0, data, "");
                break;

            // text responses
            case 2:
            // A body that fails isSuccess is dropped: the listener gets status 1 with an empty
            // response and an empty desc.
            case 4:
                String str = readBody();
                if (isSuccess(str)) {
                    callback.onResponse(requestId, tag, 0, str, "");
                } else {
                    callback.onResponse(requestId, tag, 1, "", "");
                }
                break;

            case 0:
                if (stream != null) {
                    // decodeStream returns null for data it cannot decode, and that null is still
                    // reported with status 0; a null stream sends no callback at all.
                    Bitmap bmp = BitmapFactory.decodeStream(stream);
                    stream.close();

                    callback.onResponse(requestId, tag, 0, bmp, "");
                }
                break;

        }
    }

    private boolean isSuccess(String str) {
        DebugLog.info("bk_test", "API: " + url);
        DebugLog.info("bk_test", "Response: " + str);

        // readBody ends every line with "\n", so trim is what lets a plain "success" body match.
        if (str.trim().equalsIgnoreCase("success")) {
            return true;

        } else {
            try {
                // Otherwise the body must be a JSON object whose statusCode is 200, as a number or
                // a string: {"statusCode":"200"} passes, {"statusCode":404} fails, and a missing
                // key or non-JSON text throws JSONException and yields false.
                JSONObject jsObject = new JSONObject(str);
                int responseCode = Integer.parseInt(jsObject.get("statusCode").toString());
                if (responseCode == 200) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return false;
    }

    private String readBody() throws IOException {

        BufferedReader reader = null;
        InputStream httpStream = null;
        httpStream = response.getEntity().getContent();
        reader = new BufferedReader(new InputStreamReader(httpStream));

        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // Line endings are normalised, so "a\r\nb" becomes "a\nb\n"; the reader decodes with
            // the platform default charset.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            reader.close();
        }
        DebugLog.info("bk_test", "parsed Response: " + sb.toString());
        return sb.toString();
    }

}
