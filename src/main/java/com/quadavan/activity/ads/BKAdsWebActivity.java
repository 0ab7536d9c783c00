/*
 * Opens an ad link in a full-screen WebView and reports the visit. onCreate reads the extras,
 * starts loading, and logs a banner-click event whose tracker onDestroy reuses. onDestroy sends
 * the redirect metadata for that event. The times run from WebView setup to the last finished
 * page. SdkConfig's adListener, when set, hears when the redirect starts and finishes.
 */
package com.quadavan.activity.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadavan.EventTypes;
import com.quadavan.SdkConfig;
import com.quadavan.util.TimeUtils;

import java.util.HashMap;

public class BKAdsWebActivity extends Activity {
    private String url = "";
    private String campaignId = "", adId = "", impressionId = "";
    private int activityType, redirectType;
    private WebView webView = null;
    private long startTime = 0, endTime = 0;
    private AdEventTracker tracker = null;

    /**
     * Extras are read only when the "from" key is present; otherwise url stays "" and the WebView
     * loads an empty address.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("from")) {
                url = extras.getString("url");
                campaignId = extras.getString("campaignID");
                adId = extras.getString("adID");
                activityType = extras.getInt("activityType");
                redirectType = extras.getInt("redirectType");
                impressionId = extras.getString("impressionID");
            }
        }

        if (SdkConfig.getInstance().adListener != null) {
            SdkConfig.getInstance().adListener.onRedirectStarted();
        }
    }

    private void setupWebView() {
        // startTime is taken before loading begins, so reST covers the full page load.
        startTime = TimeUtils.nowUtcMillis();
        webView = new WebView(this);
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    private void trackClick() {
        tracker = new AdEventTracker();
        // The click event is created with no params and with addInGlobalParams true;
        // trackImpression later attaches the redirect data to this event's id.
        tracker.trackEvent(EventTypes.EventType.BK_EVENT_BANNER_UNIT_CLICKED.getCode(), null, true);
    }

    private void trackImpression() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("campaignId", campaignId);
        map.put("adId", adId);
        map.put("adType", activityType);
        map.put("impressionId", impressionId);
        // reD and reC are fixed at 1 here because reaching this activity means the redirect
        // happened.
        map.put("reD", 1);
        map.put("reC", 1);
        map.put("reT", redirectType);
        map.put("reST", startTime);
        // endTime stays 0 when no page finished loading, for example when the user leaves early,
        // so reET is then 0.
        map.put("reET", endTime);
        tracker.sendEvent(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadExtras must run before setupWebView, which loads url, and trackClick must run before
        // onDestroy uses tracker.
        loadExtras();
        setupWebView();
        setContentView(webView);
        trackClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The metadata is sent before the WebView is torn down; the timestamps it uses are already
        // stored in fields.
        trackImpression();
        webView.loadUrl("about:blank");
        webView.destroy();

        if (SdkConfig.getInstance().adListener != null) {
            SdkConfig.getInstance().adListener.onRedirectFinished();
        }
    }

    private class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page overwrites endTime, so the last page loaded in the session sets
            // reET.
            endTime = TimeUtils.nowUtcMillis();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
