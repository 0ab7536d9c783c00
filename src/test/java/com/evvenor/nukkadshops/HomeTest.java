package com.evvenor.nukkadshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.evvenor.nukkadshops.modules.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The home tab of a chosen store: title, category grid and the banners for the screen's density. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class HomeTest {
    /**
     * Set by start() or from an ActivityController in each test before any view is read.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so MainActivity is created with this store setup
        // already in place.
        AppTestSupport.storeChosen("S3");
    }

    private void start() throws Exception {
        // setup() drives create, start and resume, so the layout exists when the test looks up
        // views.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theHomeTabShowsTheStoreCategoriesAndAdvancingBanners() throws Exception {
        start();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        assertEquals("Nukkad Kirana", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // The store has three categories; this counts the adapter's items, not only the rows laid
        // out on screen.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        final ViewPager banners = (ViewPager) main.findViewById(R.id.home_viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        // The indicator strip holds one child per banner page, so this 2 must match the pager's 2.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.page_indicator_linear_layout)).getChildCount());
        // Timestamp taken before the wait so the next assertion can bound how long the pager took
        // to move from page 0 to page 1 on its own.
        long start = System.currentTimeMillis();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getCurrentItem() == 1;
            }
        }));
        // The first automatic move must come within 6000 ms of the start of the wait.
        assertTrue(System.currentTimeMillis() - start < 6000);
        final com.evvenor.nukkadshops.modules.customcomponents.NSNetworkImage shown = (com.evvenor.nukkadshops.modules.customcomponents.NSNetworkImage)
                ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.image_iv);
        // The first category row's image must be on screen before its URL is changed.
        assertTrue(shown.isShown());
        shown.setImageUrl("http://127.0.0.1:8765/img/refreshed.png");
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !AppTestSupport.backend().sentTo("/img/refreshed.png").isEmpty();
            }
        }));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void aDensityBetweenBucketsShowsTheNextBucketsBanners() throws Exception {
        start();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        ViewPager banners = (ViewPager) main.findViewById(R.id.home_viewpager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(2, banners.getAdapter().getCount());
    }

    /** Waits until exactly this many timer threads that were not there before are running. */
    private static boolean timersBesides(final java.util.Set<Thread> before, final int expected) throws Exception {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int count = 0;
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    // Default java.util.Timer threads are named "Timer-" plus a number; threads in
                    // the before snapshot are skipped, so timers left from earlier work don't
                    // count.
                    count += thread.getName().startsWith("Timer-") && !before.contains(thread) ? 1 : 0;
                }
                // An exact match, so two timers fail the check just as zero would.
                return count == expected;
            }
        });
    }

    @Test
    public void aReloadKeepsOneBannerTimerAndClosingTheTabEndsIt() throws Exception {
        // getAllStackTraces builds a new map, so this key set is a snapshot of the threads alive
        // before the activity starts.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The controller is kept so the activity can later be paused, stopped and destroyed.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
        // Loading the home tab starts exactly one new timer.
        assertTrue(timersBesides(before, 1));
        ((com.evvenor.nukkadshops.modules.activity.home.NewHomeTabFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.container_body)).onBannersDataReceived();
        // Calling onBannersDataReceived again on the fragment in container_body must not leave a
        // second timer running.
        assertTrue(timersBesides(before, 1));
        // Taking the activity through its teardown lifecycle must end the timer thread.
        controller.pause().stop().destroy();
        assertTrue(timersBesides(before, 0));
    }

    @Test
    public void withoutNetworkTheReloadIsOfferedAndLoadsTheCategories() throws Exception {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before the reload click.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        final View reload = main.findViewById(R.id.reload_view);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        }));
        // The network is restored before the click; otherwise the reload would fail again.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        reload.performClick();
        assertTrue(AppTestSupport.waitForText(main, "Groceries"));
    }
}
