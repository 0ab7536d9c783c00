/*
 * Reports whether the device has a usable connection and whether airplane mode is on.
 */
package com.evvenor.nukkadshops.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.evvenor.nukkadshops.R;

public class NetworkUtils {

    public static boolean showAirplaneToast = true;
    public static boolean checkEnabled;

    /**
     * Airplane mode only triggers a toast, and the result still comes from the active network.
     * True needs an active network that is connected, and for mobile or Wi-Fi its state must also
     * be CONNECTED; other network types pass once connected. A null context or no active network
     * gives false.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }

        if (isAirplaneModeOn(context)) {
            Toast.makeText(context, R.string.please_diable_airplane_mode, Toast.LENGTH_LONG).show();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;

        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }

        if (networkInfo != null &&( networkInfo.isConnectedOrConnecting()&& networkInfo != null))
         {

            boolean connected = networkInfo.isConnected();
            return connected && (networkInfo == null
                    || (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE
                            && networkInfo.getType() != ConnectivityManager.TYPE_WIFI)
                    || (networkInfo.getState() == NetworkInfo.State.CONNECTED
                            && networkInfo.getState() != NetworkInfo.State.CONNECTING));
        }
        return false;
    }

    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }

        // Before API 17 the airplane setting lives in Settings.System, and from 17 on it lives in
        // Settings.Global. A missing value counts as off.
        if (Build.VERSION.SDK_INT < 17) {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
      return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
