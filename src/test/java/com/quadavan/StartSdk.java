/*
 * Walks the SDK's example host flow, with SdkTestSupport.reset and start running the SDK and
 * waitFor pumping the main looper. The view texts are gathered with InboxTest.texts. Each wait's
 * result is ignored, so a timeout only changes what gets printed.
 */
package com.quadavan;

import android.app.Activity;
import android.content.Intent;

import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.inbox.BKInboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * The SDK's example (README): does the host's part against the backend stand-in. It starts the
 * SDK with unknown and then registered app ids, prints what onInit reports and the state, opens
 * the inbox and prints its texts, then asks openActivity for a survey and prints the survey's
 * screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSdk {

    @Test
    public void run() throws Exception {
        SdkTestSupport.reset();
        System.out.println("unknown ids: onInit ready=" + SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options("unknown-app"))
                + ", getReadyInstance()=" + QuadaVan.getReadyInstance());
        // Resets again so the registered start is not affected by the instance and state left by
        // the refused start.
        SdkTestSupport.reset();
        Boolean ready = SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options(SdkTestSupport.APP_ID));
        System.out.println("registered ids: onInit ready=" + ready + ", getReadyInstance()=" + QuadaVan.getReadyInstance());
        final Activity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        // Waits until the inbox screen shows "Rate our app", or ten seconds pass.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return InboxTest.texts(inbox.getWindow().getDecorView()).contains("Rate our app");
            }
        });
        System.out.println("inbox: " + InboxTest.texts(inbox.getWindow().getDecorView()));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openActivity is given an empty string as its third argument. canOpen answers true for
        // every type, so the callback never blocks the survey.
        QuadaVan.getReadyInstance().openActivity(host, ActivityTypes.ActivityType.ACTIVITY_SURVEY, "", new EventCallbacks.ActivityCallback() {
            @Override
            public void onActivityResult(int code) {
                System.out.println("openActivity: " + code);
            }

            @Override
            public boolean canOpen(ActivityTypes.ActivityType type) {
                return true;
            }

            @Override
            public void onActivityOpened() {
                System.out.println("survey opened");
            }

            @Override
            public void onActivityClosed() {
                System.out.println("survey closed");
            }
        });
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only peeks, leaving the started Intent in place for getNextStartedActivity
                // below.
                return Shadows.shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        // If the wait timed out, nothing was started and the survey screen is not printed.
        if (started != null) {
            // Builds BKActivity from the exact Intent that the SDK started, so the survey screen
            // renders what openActivity asked for.
            Activity survey = Robolectric.buildActivity(BKActivity.class, started).setup().get();
            System.out.println("survey: " + InboxTest.texts(survey.getWindow().getDecorView()));
        }
    }
}
