/*
 * Runs an ad's tap action as soon as the handler is built, so callers only need to construct it.
 * The constructor copies the ad's identifiers into fields and then dispatches on the item's
 * action. Web and Play Store actions open BKAdsWebActivity, which records its own events. A
 * telephone action opens the dialer and logs a banner-click event with redirect metadata. Any
 * other action does nothing.
 */
package com.quadavan.activity.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quadavan.EventTypes;
import com.quadavan.activity.ads.data.AdItem;
import com.quadavan.util.DebugLog;

import java.util.HashMap;

class AdActionHandler {

    /**
     * Every field is set in the constructor before handleAction runs, so the action methods always
     * read the current item's values.
     */
    private Context context = null;
    private String actionValue = "";
    private String campaignId = "";
    private String impressionId = "";
    private String adId = "";
    private int adType;
    private AdEventTracker tracker;

    public AdActionHandler(Context context, AdItem item, String adUnitID, int adType, String impressionId) {
        this.context = context;
        tracker = new AdEventTracker();
        AdActions.Action action = item.getAction();
        actionValue = item.getActionValue();
        adId = item.getAdId();
        this.adType = adType;
        campaignId = item.getCampaignId();
        this.impressionId = impressionId;
        handleAction(action);
    }

    private void handleAction(AdActions.Action action) {
        // A null action makes the enum switch throw NullPointerException; an action with no case
        // here falls to default and nothing happens.
        switch (action) {
            case AD_ACTION_WEB:
                DebugLog.info("bk_test", " Web: action: " + actionValue);
                // Web and Play Store links take the same path and differ only in the redirect type
                // code, which ends up in the web activity's "redirectType" extra.
                openWebView(actionValue, AdActions.Action.AD_ACTION_WEB.getCode());
                break;
            case AD_ACTION_TEL:
                DebugLog.info("bk_test", " ActionTel: : " + actionValue);
                openDialer(actionValue);
                break;
            case AD_ACTION_PLAY_STORE_URL:
                DebugLog.info("bk_test", " PlayStore Url: : " + actionValue);
                openWebView(actionValue, AdActions.Action.AD_ACTION_PLAY_STORE_URL.getCode());
                break;
            default:
                break;
        }
    }

    private void openDialer(String phoneNumber) {
        // The one timestamp is written as both reST and reET, so the dial redirect is recorded
        // with zero duration.
        long reST = System.currentTimeMillis();
        boolean isDirected = false;
        // On a device without telephony no intent is sent; isDirected stays false, but the click
        // event is still logged below with reD and reC as 0.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
                isDirected = true;
            } catch (ActivityNotFoundException exc) {
                // no dialer available; the redirect is reported as not done
            }
        }
        HashMap<String, Object> tapMetaData = new HashMap<>();
        tapMetaData.put("campaignId", campaignId);
        tapMetaData.put("adId", adId);
        tapMetaData.put("adType", adType);
        tapMetaData.put("impressionId", impressionId);
        // reD and reC both mirror isDirected: 1 when the dialer was started, 0 otherwise.
        tapMetaData.put("reD", isDirected ? 1 : 0);
        tapMetaData.put("reC", isDirected ? 1 : 0);
        tapMetaData.put("reT", AdActions.Action.AD_ACTION_TEL.getCode());
        tapMetaData.put("reST", reST);
        tapMetaData.put("reET", reST);
        trackEvent(tapMetaData, false);
    }

    /**
     * The extra keys must match those BKAdsWebActivity.loadExtras reads, and "from" must be
     * present or that activity ignores the rest.
     */
    private void openWebView(String url, int redirectionType) {
        Bundle extras = new Bundle();
        extras.putString("from", "redirections");
        extras.putString("url", url);
        extras.putString("campaignID", campaignId);
        extras.putString("adID", adId);
        extras.putInt("activityType", adType);
        extras.putInt("redirectType", redirectionType);
        extras.putString("impressionID", impressionId);
        context.startActivity(new Intent(context, BKAdsWebActivity.class).putExtras(extras));
    }

    /**
     * forceSync is passed on as AdEventTracker.trackEvent's addInGlobalParams argument, so false
     * here means the global parameters are not added.
     */
    private void trackEvent(HashMap<String, Object> tapMetaData, boolean forceSync) {
        DebugLog.error("bk_test", " Event 138 ");
        tracker.trackEvent(EventTypes.EventType.BK_EVENT_BANNER_UNIT_CLICKED.getCode(), tapMetaData, forceSync);
    }
}
