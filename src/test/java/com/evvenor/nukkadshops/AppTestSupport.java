package com.evvenor.nukkadshops;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ShopBackend;

/** Starts the shop server's stand-in once, gives the device a location, waits, reads and draws screens. */
public class AppTestSupport {
    private static ShopBackend backend;

    public static ShopBackend backend() throws Exception {
        if (backend == null) {
            backend = new ShopBackend();
            backend.start();
        }
        return backend;
    }

    /** The device in Koramangala, with location on and allowed, as a phone would give it. */
    public static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The device as a user left it after choosing the store: the app starts on its home tab. */
    public static void storeChosen(String storeId) throws Exception {
        backend();
        com.evvenor.nukkadshops.util.PrefsUtils.setBoolean(RuntimeEnvironment.getApplication(), "isStoreFound", true);
        com.evvenor.nukkadshops.util.PrefsUtils.setString(RuntimeEnvironment.getApplication(), "storeId", storeId);
    }

    /** Refreshes the session of the user whose auth key is stored, as a login does. */
    public static void refreshSession() throws Exception {
        final Boolean[] refreshed = new Boolean[1];
        ((com.evvenor.nukkadshops.services.NukkadShopApplication) RuntimeEnvironment.getApplication()).getSessionService().refresh(
                new com.evvenor.nukkadshops.services.OperationCallback() {
                    @Override
                    public void operationComplete(boolean success, int code, String message) {
                        refreshed[0] = success;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refreshed[0] != null;
            }
        });
    }

    /** Runs the main looper until the screen shows the text. */
    public static boolean waitForText(final Activity activity, final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** The texts that a person sees on the screen, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
