/*
 * Looks up the device advertising ID through Google Play services off the main thread and, when
 * one is found, passes it to the SDK as user info under the key "advertisingid". Building an
 * AdvertisingIdFetcher is the whole trigger. The constructor starts FetchAdIdTask, whose
 * background step queries the ID and whose main-thread step hands a non-empty result to
 * sendAdvertisingId.
 */
package com.quadavan.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.EventCallbacks;
import com.quadavan.QuadaVan;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public class AdvertisingIdFetcher {

    private Context context = null;


    public AdvertisingIdFetcher(Context context) {
        this.context = context;
        // The task reads context on a background thread, so the field must be set before execute.
        new FetchAdIdTask().execute();
    }

    private void sendAdvertisingId(String advertisingId) {
        Bundle userInfo = new Bundle();
        userInfo.putString("advertisingid", advertisingId);
        // If the SDK has no ready instance yet, the ID is dropped, and this class does not try
        // again.
        if (QuadaVan.getReadyInstance() != null) {
            QuadaVan.getReadyInstance().sendUserInfo(userInfo, new EventCallbacks.TrackingResultListener() {

            });
        }
    }

    private class FetchAdIdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // Stays empty when the lookup throws or returns no info, which makes onPostExecute
            // skip sending.
            String advertisingid = "";
            AdvertisingIdClient.Info adInfo = null;

            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (IOException | com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                // advertising id stays unavailable
            } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            if (adInfo != null) {
                advertisingid = adInfo.getId();
                DebugLog.info("bk", "BKAdvertisingID id" + advertisingid);
            }

            return advertisingid;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, and an empty or null ID sends nothing.
            if (!TextUtils.isEmpty(s))
                sendAdvertisingId(s);
        }
    }
}
