package com.quadavan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.quadavan.database.AsyncDatabase;
import com.quadavan.database.DatabaseManager;
import com.quadavan.session.SessionManager;
import com.quadavan.theme.ThemeManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.SdkBackend;

/** Starts the SDK's backend stand-in once, clears the SDK's process-wide state, waits on the main looper. */
public class SdkTestSupport {
    public static final String APP_ID = "nukkad-demo-app";
    public static final String OWNER_ID = "evvenor";
    private static SdkBackend backend;

    public static SdkBackend backend() throws Exception {
        if (backend == null) {
            backend = new SdkBackend();
            backend.start();
        }
        return backend;
    }

    /** Each test starts as a new process would: no SDK instance, no dispatch timer, no open database. */
    public static void reset() throws Exception {
        Field session = SessionManager.class.getDeclaredField("instance");
        session.setAccessible(true);
        if (session.get(null) != null) {
            ((SessionManager) session.get(null)).stopDispatchTimer();
        }
        clear(QuadaVan.class, "instance");
        clear(QuadaVan.class, "activeInstance");
        clear(SdkConfig.class, "instance");
        clear(SessionManager.class, "instance");
        clear(DatabaseManager.class, "instance");
        clear(ThemeManager.class, "instance");
        AsyncDatabase.database = null;
        backend().received.clear();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static Bundle options(String appId) {
        Bundle options = new Bundle();
        options.putString("bkApplicationID", appId);
        options.putString("bkApplicationOwnerID", OWNER_ID);
        options.putBoolean("bkDemoRun", false);
        return options;
    }

    /** Starts the SDK with the given ids and waits for onInit; returns its verdict. */
    public static Boolean start(Context context, Bundle options) throws Exception {
        final Boolean[] verdict = new Boolean[1];
        QuadaVan.start(context, options, new InitCallback() {
            @Override
            public void onInit(boolean ready, String message) {
                verdict[0] = ready;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return verdict[0] != null;
            }
        });
        return verdict[0];
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Draws the screen while time passes, so that its view animations (which advance only as the
     * window draws) run to their end.
     */
    public static void animate(android.app.Activity screen) throws Exception {
        android.view.View root = screen.getWindow().getDecorView();
        java.lang.reflect.Field attachInfo = android.view.View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
            root.draw(new android.graphics.Canvas(bitmap));
        }
    }
}
