package com.quadavan;

import android.app.Activity;
import android.content.Intent;

import com.quadavan.inbox.BKInboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The SDK's example (README): does the host's part against the backend stand-in. It starts the
 * SDK with registered app ids, prints what onInit reports and the state, then opens the inbox and
 * prints the screen that opens. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSdk {

    @Test
    public void run() throws Exception {
        SdkTestSupport.reset();
        System.out.println("unknown ids: onInit ready=" + SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options("unknown-app"))
                + ", getReadyInstance()=" + QuadaVan.getReadyInstance());
        SdkTestSupport.reset();
        Boolean ready = SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options(SdkTestSupport.APP_ID));
        System.out.println("registered ids: onInit ready=" + ready + ", getReadyInstance()=" + QuadaVan.getReadyInstance());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, BKInboxActivity.class));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        System.out.println("host opened " + started.getComponent().getClassName());
    }
}
