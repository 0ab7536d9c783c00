/*
 * Decides whether the SDK may use the network right now. It needs an active, connected network,
 * and it accepts Wi-Fi always but mobile data only when the stored "bkUseCellularData" preference
 * allows it.
 */
package com.quadavan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    public Context context;
    private boolean useCellularData;

    public NetworkChecker(Context context) {
        this.context = context;
        Preferences preferences = new Preferences(this.context);
        // The preference is read once here and defaults to true, so a later change is seen only by
        // a new NetworkChecker.
        useCellularData = preferences.getBoolean("bkUseCellularData", true);
    }

    public boolean isNetworkAllowed() {
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();
        // Together the nested checks require the state to be CONNECTED, so a connecting or missing
        // network gives false.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTING) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            // Other network types, such as Ethernet or Bluetooth, leave the result
                            // false.
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                                isNetworkAvailable = true;
                            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && useCellularData) {
                                isNetworkAvailable = true;
                            }
                        }
                    }
                }
            }
        }
        return isNetworkAvailable;
    }

}
