package com.quadavan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadavan.crash.CrashUploader;
import com.quadavan.database.dao.AnalyticsDao;
import com.quadavan.location.LocationTracker;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.session.SessionManager;
import com.quadavan.survey.ActivityResponseUploader;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.util.AdvertisingIdFetcher;
import com.quadavan.util.DebugLog;
import com.quadavan.util.Preferences;

/**
 * Completes start(): asks the backend whether the app ids are registered (user/init.json),
 * stores that verdict where the next start reads it, sets the SDK ready and sets going the parts
 * that run in the background. Without an answer from the backend the stored verdict stands.
 */
class SdkInstance implements ResponseListener {
    private final Context context;
    private final Bundle options;
    private final boolean storedVerdict;
    private final InitCallback callback;

    SdkInstance(Context context, Bundle options, boolean shouldTrack, InitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        this.storedVerdict = shouldTrack;
        this.callback = callback;
        new RequestTask(new ServiceRequestBuilder(this.context).buildAuthRequest(), this);
    }

    /**
     * Status 0 means the backend knows the app. Status 1 with a description is a failed
     * connection, which keeps the stored verdict; status 1 without one is a refusal.
     */
    @Override
    public void onResponse(int requestId, String tag, int status, Object response, String desc) {
        final boolean answered = status == 0 || TextUtils.isEmpty(desc);
        final boolean verdict = answered ? status == 0 : storedVerdict;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete(answered, verdict);
            }
        });
    }

    private void complete(boolean answered, boolean verdict) {
        if (answered) {
            AnalyticsDao dao = new AnalyticsDao(context);
            dao.clearPreferences(0, null);
            dao.insertPreference(options.getString("bkApplicationID"), options.getString("bkApplicationOwnerID"),
                    String.valueOf(verdict), 0, null);
        }
        SdkConfig config = SdkConfig.getInstance();
        config.authenticated = verdict;
        config.enabled = verdict;
        config.ready = verdict;
        if (!verdict) {
            DebugLog.error("bk", "Unable to authenticate BK for the given AppId/OwnerID.");
            callback.onInit(false, answered ? "Application not registered" : "Backend not reachable");
            return;
        }
        callback.onInit(true, null);
        SessionManager.getInstance(context).startDispatchTimer();
        new ActivityResponseUploader(context).register();
        new CrashUploader(context);
        Preferences preferences = new Preferences(context);
        if (preferences.getBoolean("bkFetchLocation", false)) {
            new LocationTracker(context);
        }
        if (preferences.getBoolean("bkAdvertisingID", false)) {
            new AdvertisingIdFetcher(context);
        }
    }
}
