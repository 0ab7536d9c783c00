package com.evvenor.nukkadshops;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvenor.nukkadshops.modules.activity.MainActivity;
import com.evvenor.nukkadshops.modules.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start (README): does the host's part under Robolectric. It starts the shop server's
 * stand-in, puts the device in Koramangala, launches SplashActivity, follows it to the main
 * screen, prints each screen's texts and writes a PNG of it under target/screens. It then
 * chooses the first store listed and shows the home tab, the first category's products and the
 * drawer. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppTestSupport.backend();
        AppTestSupport.deviceAt(12.9352, 77.6245);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        AppTestSupport.waitForText(main, "Sharma General Store");
        show(main, "1-store-picker");
        View firstStore = ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.gridview_for_otherstores)).getChildAt(0);
        if (firstStore != null) {
            firstStore.performClick();
            AppTestSupport.waitForText(main, "Groceries");
            show(main, "2-home");
            ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
            AppTestSupport.waitForText(main, "Basmati Rice");
            show(main, "3-products");
            ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
            AppTestSupport.waitForText(main, "Login");
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            show(main, "4-drawer");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + AppTestSupport.screenshot(activity, name) + ")");
        for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
