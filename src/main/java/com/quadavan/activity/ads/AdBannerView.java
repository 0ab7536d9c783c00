/*
 * Rotates a banner through the ads of an AdResponse and reports impressions through an
 * AdEventTracker. currentIndex is the shared cursor: getNextAdIndex advances it to the next
 * playable ad, and trackImpression and stopAds report the ad it points at. When every ad counts as
 * seen, the timer is cancelled and the pager is swapped for a static strip image. The listener is
 * then told with a status code. Methods expect adUnits, container, adView, bannerStrip and
 * listener to be set before they run.
 */
package com.quadavan.activity.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.EventCallbacks;
import com.quadavan.ResourceIds;
import com.quadavan.activity.ads.data.AdItem;
import com.quadavan.activity.ads.data.AdItemList;
import com.quadavan.activity.ads.data.AdResponse;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.ui.PagingViewPager;
import com.quadavan.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class AdBannerView extends RelativeLayout implements ActivityTypes {
    private Context context;
    private RelativeLayout container;
    private PagingViewPager adView;
    private CountDownTimer timer;
    private ImageView bannerStrip;
    private AdResponse adUnits;
    private int currentIndex;
    private boolean paused = false;
    private int noImpressionCount;
    private boolean stopped;
    private EventCallbacks.AdStatusListener listener;
    private AdEventTracker tracker;

    /**
     * Nothing is sent when there is no tracker or the index has no ad. The params are attached to
     * the tracker's most recently created event id.
     */
    private void trackImpression(int index, int reTap) {
        if (tracker != null) {
            HashMap<String, Object> tapMetaData = buildImpressionParams(index, reTap);
            if (tapMetaData != null) {
                tracker.sendEvent(tapMetaData);
            }
        }
    }

    /**
     * Returns null when index is -1 or not below the ad count; for example, with 3 ads, index 3
     * gives null and index 1 gives the second ad's map. Any other negative index makes get throw
     * IndexOutOfBoundsException.
     */
    private HashMap<String, Object> buildImpressionParams(int index, int reTap) {
        AdItemList adList = adUnits.getAdList();
        int count = adList.getItems().size();
        if (count > index) {
            if (index != -1) {
                AdItem item = adList.getItems().get(index);
                String adUnitId = adUnits.getAdUnitId();
                String campaignId = item.getCampaignId();
                ArrayList<String> impressionIds = item.getImpressionIds();
                DebugLog.error("bk_test", " ads module impressions count for ad =" + index +
                        "  is ==" + impressionIds.size());
                // The first impression id is reported, or "" when the ad has none left.
                String impressionId = impressionIds.size() > 0 ? impressionIds.get(0) : "";
                HashMap<String, Object> tapMetaData = new HashMap<>();
                tapMetaData.put("campaignId", campaignId);
                tapMetaData.put("adUnitId", adUnitId);
                tapMetaData.put("adId", item.getAdId());
                tapMetaData.put("adType", ActivityTypes.ActivityType.ACTIVITY_BANNER_AD.getCode());
                tapMetaData.put("reT", reTap);
                tapMetaData.put("impressionId", impressionId);
                return tapMetaData;
            }
        }
        return null;
    }

    /**
     * bannerStrip must already exist (getBannerStripView creates it), or the setVisibility call
     * throws.
     */
    private void showNoMoreAds() {
        container.removeView(adView);
        bannerStrip.setVisibility(View.VISIBLE);
        DebugLog.error("bk_test", "Ads module No more impressions available");
        DebugLog.error("bk", "Ads Completed");
        listener.onAdStatus(-3);
    }

    /**
     * True when each ad either has no impressions or has download status 0 or 2. For example,
     * statuses 1 and 2 with impressions plus one ad with none give total 2 of 3, so false. An
     * empty list gives 0 == 0, so true.
     */
    private boolean allAdsViewed() {
        ArrayList<AdItem> units = adUnits.getAdList().getItems();
        int count = units.size();
        int total = 0;
        for (int i = 0; i < count; i++) {
            AdItem ad = units.get(i);
            boolean hasImpressions = ad.getImpressionIds().size() > 0;
            int position = ad.getDownloadStatus();
            // An ad without impressions can never be shown, so it counts as seen.
            if (hasImpressions) {
                if (position == 2 || position == 0) {
                    total++;
                }
            } else {
                total++;
            }
        }
        if (total == count) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new strip on each call and replaces the field, so showNoMoreAds shows whichever
     * strip was built last.
     */
    private ImageView getBannerStripView() {

        bannerStrip = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bannerStrip.setBackgroundResource(ResourceIds.DrawableIds.bk_banner_ad);
        bannerStrip.setLayoutParams(layoutParams);
        return bannerStrip;
    }

    /**
     * Moves one step per call and recurses until an ad with impressions and download status 1 is
     * found. Past the end, currentIndex is set to -1 so the next call's increment restarts at 0.
     * Trace with 3 ads and currentIndex 1: ad 2 has status 0, so recurse; 3 is out of range, so
     * -1; ad 0 has status 1, so 0. The outer call then returns the updated currentIndex.
     */
    private int getNextAdIndex() {
        currentIndex++;
        ArrayList<AdItem> units = adUnits.getAdList().getItems();
        int len = units.size();
        boolean isAdsAvailable = len > 0;
        DebugLog.error("bk_test", " ads module isAdsAvailable: " + isAdsAvailable + " " + currentIndex);
        // allAdsViewed is checked first on every step, so an all-seen list ends the search with -1
        // before any index is used.
        if (allAdsViewed()) {
            if (timer != null) {
                timer.cancel();
            }
            showNoMoreAds();
            return -1;
        } else {
            if (currentIndex < units.size()) {
                AdItem item = units.get(currentIndex);
                int position = item.getDownloadStatus();
                boolean isImpressionAvailable = item.getImpressionIds().size() > 0;
                DebugLog.error("bk_test", " ads module is ad downloaded=========" + position + " ads position =" + currentIndex);
                DebugLog.info("bk_test", " ads module isImpressionAvailable>>: " + isImpressionAvailable + "  ad position == " + currentIndex);

                if (isImpressionAvailable) {
                    if (position == 1) {
                        DebugLog.error("bk_test", "currenTIndex impressions&download status =========" + currentIndex);
                        return currentIndex;
                    } else {
                        noImpressionCount++;
                        DebugLog.error("bk_test", "currenTIndex 2=========" + currentIndex);
                    }
                } else {
                    DebugLog.error("bk_test", "ads module currenTIndex no impressions=========" + currentIndex);
                }
            } else {
                // The recursive call below raises this to 0.
                currentIndex = -1;
            }
        }

        // The nested return value is dropped; the updated currentIndex field carries the result
        // back.
        getNextAdIndex();
        return currentIndex;
    }

    /**
     * Reports the ad currently shown with reT 4 before hiding; the views are set to GONE, not
     * removed, so they can be shown again.
     */
    public void stopAds() {
        trackImpression(currentIndex, 4);
        if (timer != null) {
            timer.cancel();
            stopped = false;
        }
        paused = false;

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    protected AdBannerView() {
        super(null);
    }
}
