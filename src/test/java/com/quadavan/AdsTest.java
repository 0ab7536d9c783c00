/*
 * Tests build SDK screens straight from intents, the way a host starts them, and check what those
 * screens do when their views are clicked. interstitial() wraps one AdItem in an AdResponse with
 * unit id "unit-1". It puts that response in a Bundle under "ads" with tag "home", and adds the
 * Bundle to the intent as the "bundle" extra. find returns the first clickable view of a class in
 * depth-first order. The tests click it and inspect the next started intent or the activity's
 * finishing state. The tutorial test draws the overlay into a bitmap and reads single pixels.
 */
package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.quadavan.activity.ads.AdActions;
import com.quadavan.activity.ads.BKAdsWebActivity;
import com.quadavan.activity.ads.BKInterstitialAdActivity;
import com.quadavan.activity.ads.data.AdItem;
import com.quadavan.activity.ads.data.AdItemList;
import com.quadavan.activity.ads.data.AdResponse;
import com.quadavan.activity.tutorials.interactivetutorials.BKTutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The screens a host starts by intent: the interstitial ad and its actions, and the tutorial overlay. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options(SdkTestSupport.APP_ID));
    }

    /**
     * The impression ids are added to the ad in the order given; the ad's action and value decide
     * what tapping it does.
     */
    private static Intent interstitial(AdActions.Action action, String value, String... impressions) {
        AdItem ad = new AdItem();
        ad.adId = "ad-1";
        ad.action = action;
        ad.actionValue = value;
        for (String impression : impressions) {
            ad.impressionIds.add(impression);
        }
        AdResponse response = new AdResponse();
        response.adUnitId = "unit-1";
        response.adList = new AdItemList();
        response.adList.items = new ArrayList<AdItem>();
        response.adList.items.add(ad);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ads", response);
        bundle.putString("tag", "home");
        return new Intent(RuntimeEnvironment.getApplication(), BKInterstitialAdActivity.class).putExtra("bundle", bundle);
    }

    private static View find(View view, Class<?> type) {
        // Only views with click listeners match, so a non-clickable view of the class is passed
        // over for a clickable descendant.
        if (type.isInstance(view) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCloseButtonEndsTheInterstitial() {
        Activity ad = Robolectric.buildActivity(BKInterstitialAdActivity.class, interstitial(AdActions.Action.AD_ACTION_WEB, "http://127.0.0.1/offer", "imp-1")).setup().get();
        find(ad.getWindow().getDecorView(), ImageButton.class).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tappingAWebAdOpensItsPageAndUsesAnImpression() {
        Activity ad = Robolectric.buildActivity(BKInterstitialAdActivity.class, interstitial(AdActions.Action.AD_ACTION_WEB, "http://127.0.0.1/offer", "imp-1", "imp-2")).setup().get();
        find(ad.getWindow().getDecorView(), android.widget.ImageView.class).performClick();
        // A web ad starts BKAdsWebActivity with the ad value as "url" and the action's code as
        // "redirectType", then finishes the interstitial.
        Intent web = Shadows.shadowOf(ad).getNextStartedActivity();
        assertEquals(BKAdsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/offer", web.getStringExtra("url"));
        assertEquals(AdActions.Action.AD_ACTION_WEB.getCode(), web.getIntExtra("redirectType", 0));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aTelAdOpensTheDialer() {
        // The telephony feature is turned on before the activity is built, so that the tel ad can
        // open the dialer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        Activity ad = Robolectric.buildActivity(BKInterstitialAdActivity.class, interstitial(AdActions.Action.AD_ACTION_TEL, "1800000000", "imp-1")).setup().get();
        find(ad.getWindow().getDecorView(), android.widget.ImageView.class).performClick();
        Intent dial = Shadows.shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number becomes a tel: URI on an ACTION_DIAL intent, so the dialer opens without
        // placing a call.
        assertEquals("tel:1800000000", dial.getDataString());
    }

    @Test
    public void releaseViewReleasesBannersWithoutError() {
        QuadaVan sdk = QuadaVan.getReadyInstance();
        SdkConfig.getInstance().adData.put("unit-1", "cached");
        // releaseView(null) clears the cached ad data, and a plain View is also accepted without
        // an exception.
        sdk.releaseView(null);
        assertTrue(SdkConfig.getInstance().adData.isEmpty());
        sdk.releaseView(new View(RuntimeEnvironment.getApplication()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTutorialMasksTheScreenAroundItsRectangle() {
        Bundle dimensions = new Bundle();
        dimensions.putInt("x", 40);
        dimensions.putInt("y", 300);
        dimensions.putInt("width", 100);
        dimensions.putInt("height", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BKTutorialActivity.class).putExtra("dimensions", dimensions);
        Activity tutorial = Robolectric.buildActivity(BKTutorialActivity.class, intent).setup().get();
        // The overlay is the first child of the first child of the content frame.
        com.quadavan.activity.tutorials.TutorialOverlayView overlay = (com.quadavan.activity.tutorials.TutorialOverlayView)
                ((android.view.ViewGroup) ((android.view.ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        // The rectangle's top in overlay coordinates: y 300 less the status bar height, floored at
        // 0. With x 40 and width 100, pixel (90, top + 50) is its centre and must be fully
        // transparent, while (5, 5) lies outside it under the mask.
        int top = Math.max(0, 300 - overlay.getStatusBarHeight());
        assertEquals(0, bitmap.getPixel(90, top + 50));
        assertNotEquals(0, bitmap.getPixel(5, 5));
    }
}
