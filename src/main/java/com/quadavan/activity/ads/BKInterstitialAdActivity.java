/*
 * Shows one ad from an AdResponse, passed in the "bundle" extra, as a centered image over a dimmed
 * background with a close button. Tapping the image fires dismissCallback: it runs the ad's action
 * through AdActionHandler and uses up the ad's first impression. It also deletes that impression's
 * record through ImpressionCleaner and finishes. The close button instead removes the tag's entry
 * from SdkConfig.adViews and finishes. Debug logging is switched on at create and resume and off
 * at destroy.
 */
package com.quadavan.activity.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.ads.data.AdItem;
import com.quadavan.activity.ads.data.AdResponse;
import com.quadavan.activity.ads.view.ImageClickLayout;
import com.quadavan.activity.ads.view.KeyFormatter;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.util.BitmapScaler;
import com.quadavan.util.DebugLog;
import com.quadavan.util.NonRepeatingRandom;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class BKInterstitialAdActivity extends Activity implements View.OnClickListener {
    private String mediaId = null;
    private AdResponse adUnit;
    private ArrayList<AdItem> ads;
    private ImpressionCleaner cleaner;
    private AdItem currentAd;
    private String tag;
    private int pendingCount = 0;
    private int adIndex;

    private void loadIntentData() {
        SdkConfig.getInstance().debugLogging = true;
        // A missing "bundle" extra makes the next line throw; a bundle without "ads" leaves adUnit
        // null, which loadBitmap and dismissCallback both check.
        Bundle extras = getIntent().getBundleExtra("bundle");
        adUnit = (AdResponse) extras.getSerializable("ads");
        tag = extras.getString("tag");
        cleaner = new ImpressionCleaner(this);
    }

    private RelativeLayout createLayout() {
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageButton close = new ImageButton(this);
        close.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        close.setBackgroundResource(ResourceIds.DrawableIds.close);
        close.setLayoutParams(layoutParams);

        // loadBitmap also picks currentAd, which dismissCallback later reads, so the layout must
        // be built before any tap.
        Bitmap imageView = loadBitmap();
        WindowManager wm = this.getWindowManager();
        int width = 0;
        int height = 0;
        // API 13 and later use Display.getSize; older devices fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        // The image is scaled only when it is larger than the screen in either dimension, for
        // example 1200x800 on a 1080x1920 screen; smaller images keep their size.
        if (imageView.getWidth() > width || imageView.getHeight() > height) {
            imageView = BitmapScaler.resize(imageView, width, height, BitmapScaler.ScaleMode.FIT);
        }

        ImageClickLayout imageLayout = new ImageClickLayout(this, imageView, this.dismissCallback);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageLayout.setLayoutParams(imageParams);

        // The close button is added after the image, so the RelativeLayout draws it on top.
        mainLayout.addView(imageLayout, imageParams);
        mainLayout.addView(close, layoutParams);
        return mainLayout;
    }

    AdCallbacks.Callback dismissCallback = new AdCallbacks.Callback() {

        @Override
        public void onDismissed() {
            if (adUnit != null) {
                AdItem currentAd = BKInterstitialAdActivity.this.currentAd;
                String adId = currentAd.getAdId();
                ArrayList<String> impressionIds = currentAd.getImpressionIds();
                // The impression id is captured before the list is changed, so the action and the
                // delete both use the impression that was shown.
                String impressionId = impressionIds.size() > 0 ? impressionIds.get(0) : "";
                new AdActionHandler(BKInterstitialAdActivity.this, currentAd, adUnit.getAdUnitId(),
                        ActivityTypes.ActivityType.ACTIVITY_FULLSCREEN_AD.getCode(), impressionId);
                if (impressionIds.size() > 0) {
                    // With one id left, the whole ad is removed from the unit's list, matching
                    // adId case-insensitively and stopping at the first match; with more, only the
                    // first id is dropped.
                    if (impressionIds.size() == 1) {
                        // last impression used: drop the ad itself
                        ArrayList<AdItem> items = adUnit.getAdList().getItems();
                        for (int i = 0; i < items.size(); i++) {
                            AdItem image = items.get(i);
                            if (image.getAdId().equalsIgnoreCase(adId)) {
                                items.remove(i);
                                break;
                            }
                        }
                    } else {
                        currentAd.getImpressionIds().remove(0);
                    }
                }
                // This runs even when impressionId is "", that is, when the ad had no impressions.
                cleaner.deleteImpressions(adId, impressionId);
            }
            finish();
        }
    };

    /**
     * Falls back to the bundled banner drawable when there is no ad unit, no cached file, or
     * reading fails. The ad index comes from NonRepeatingRandom over the list size.
     */
    private Bitmap loadBitmap() {

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ResourceIds.DrawableIds.bk_banner_ad);
        if (adUnit != null) {
            ads = adUnit.getAdList().getItems();
            int len = ads.size();
            adIndex = new NonRepeatingRandom().nextNonRepeating(len);
            currentAd = ads.get(adIndex);
            if (currentAd.getImpressionIds().size() > 0) {
                // mediaId is set only for an ad with impressions; otherwise it keeps its earlier
                // value.
                mediaId = adUnit.getAdList().getItems().get(adIndex).getMediaId();
            }
            // Cached images are read from getFilesDir() under "<mediaId>.png", the same naming
            // AdCacheManager uses when deleting.
            String name = mediaId + ".png";
            File filesDir = this.getFilesDir();
            File file = new File(filesDir, name);
            if (file.exists()) {
                try {
                    FileInputStream fs = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(fs);
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // The key is built before the empty check; the entry is removed only for a non-empty tag
        // whose key is present.
        String key = KeyFormatter.formatKey(tag);
        if (!TextUtils.isEmpty(tag) && SdkConfig.getInstance().adViews.containsKey(key)) {
            SdkConfig.getInstance().adViews.remove(key);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.error("bk_test", " full ad init");
        loadIntentData();
        RelativeLayout mainLayout = createLayout();
        setContentView(mainLayout);
        // With FLAG_DIM_BEHIND, dimAmount 0.75 darkens the window behind this one at 0.75 of full
        // dim.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkConfig.getInstance().debugLogging = false;
        DebugLog.error("bk_test", " destroy full ad");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkConfig.getInstance().debugLogging = true;
    }

}
