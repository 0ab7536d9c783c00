/*
 * Shows styled toasts and writes log lines under one tag. Both toast methods build the same look,
 * with the lato_medium font from assets, white text and a top-centred position 50 pixels down, and
 * they differ only in duration. cancelToastAndGoBack takes a returned toast to close it and leave
 * the screen.
 */
package com.evvenor.nukkadshops.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenor.nukkadshops.R;

public class Messages {

    private static boolean loggingEnabled = true;

    /**
     * Returns the shown toast, or null when the context is null, the message is empty or building
     * fails. A null message also ends in null because the thrown exception is caught.
     */
    public static Toast showShortToast(Context context, String message) {
        try {
            if (context != null && !message.isEmpty()) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
                tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lato_medium.ttf"));
                tv.setTextColor(context.getResources().getColor(R.color.white));
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
                toast.show();
                return toast;
            }
        } catch (Exception ex) {
            // failures while building the toast are ignored
        }

        return null;
    }

    public static Toast showLongToast(Context context, String message) {
        try {
            if (context != null && !message.isEmpty()) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
                tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lato_medium.ttf"));
                tv.setTextColor(context.getResources().getColor(R.color.white));
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
                toast.show();
                return toast;
            }
        } catch (Exception ex) {
            // failures while building the toast are ignored
        }

        return null;
    }

    public static void cancelToastAndGoBack(final Toast toast, final Activity activity) {
        // The Handler binds to the calling thread's Looper, so this must be called from a Looper
        // thread such as the main thread. After 2000 ms the toast, if any, is cancelled and the
        // activity goes back.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toast != null)
                    toast.cancel();
                activity.onBackPressed();
            }
        }, 2000);
    }

    public static void logVerbose(String message) {
        Log.v("NukkadShopLogs", message);
    }

    public static void logInfo(String message) {
        Log.i("NukkadShopLogs", message);
    }

    public static void logError(String message) {
        Log.e("NukkadShopLogs", message);
    }

    public static void logDebug(String message) {
        Log.d("NukkadShopLogs", message);
    }
}
