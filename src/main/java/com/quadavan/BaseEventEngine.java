/*
 * Base engine that holds the shared analytics state and builds events for the public facade. The
 * constructor opens the analytics data store. initEngine then queries the stored app status and
 * turns the result into an authentication decision that it forwards to the caller's listener.
 * buildEvent checks and formats a payload, sends it through the session manager, and tracks the
 * open page view so each new page view closes the one before it. Runtime state is read and written
 * on the SdkConfig singleton returned by getInstance(), not on this object's inherited fields.
 */
package com.quadavan;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.crash.CrashReporter;
import com.quadavan.database.DbCallback;
import com.quadavan.database.dao.AnalyticsDao;
import com.quadavan.session.SessionManager;
import com.quadavan.util.DebugLog;
import com.quadavan.util.EventPayloadBuilder;
import com.quadavan.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

class BaseEventEngine extends SdkConfig implements ActivityTypes, EventCallbacks, EventTypes
{
    /**
     * Options from the latest initEngine call; the status query callback reads the application and
     * owner ids from them.
     */
    private Bundle initBundle;
    private InitCallback initCallback;
    private AuthCallback authCallback;
    protected ActivityLauncher activityManager;
    public Context context = null;
    /**
     * trackEvent matches these suffixes at the end of an event id to pick the custom, page view or
     * social category.
     */
    protected final String customSuffix = "$c";
    protected final String pageviewSuffix = "$p";
    protected final String socialSuffix = "$s";
    public AnalyticsDao dataStore = null;
    /**
     * Id of the page view event that is still open. It is static, so every engine shares it, and
     * each new page view replaces it.
     */
    private static String lastPageViewId;

    /**
     * Passed as the query type to getPreferences and matched as the request code in queryListener,
     * so both sides must stay equal.
     */
    private final int appStatusType = 3;
    private final int fetchTypeCode = 100;

    private boolean initialised = false;

    /**
     * Reads the stored user id. When it is missing or empty, a random UUID is generated and saved,
     * so later calls return the same value.
     */
    protected String getOrCreateUserId()
    {
        String userId = new Preferences(this.context).getString("User_Id", "");
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            new Preferences(this.context).putString("User_Id", userId);
        }
        return userId;
    }

    public BaseEventEngine(Context context) {
        this.context = context;
        // If the data store cannot be created, the error is only printed and dataStore stays null.
        try {
            dataStore = new AnalyticsDao(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String buildEvent(EventCategory category, int eventCode, HashMap<String, Object> payload, boolean trackable) {
        // Demo mode defaults to true when the preference was never stored, so events are refused
        // until storeConfig saves bkDemoRun as false.
        boolean demoRun = new Preferences(this.context).getBoolean("bkDemoRun", true);
        if (demoRun) {
            DebugLog.error("bk", "Cannot create events in demo mode");
            return "";
        }
        // Session-category events are refused and return an empty id, like every other failure
        // path here.
        if (category == EventCategory.BK_EVENT_SESSION) {
            DebugLog.error("bk", "Cannot create event for this event type");
            return "";
        }
        boolean hasError = false;

        // Example: with currentPage "Launch", a page view whose payload has pageTo "Home" closes
        // the previously open page view and is sent with pageFrom "Launch". It then leaves
        // currentPage at "Home", which becomes pageFrom for the next one.
        if (category == EventCategory.BK_EVENT_PAGEVIEW) {// A new pageview closes the previous one
            if (!TextUtils.isEmpty(lastPageViewId)) {
                closeEventById(lastPageViewId);
                DebugLog.error("bk_test", "closed pageview" + lastPageViewId);
            }
            payload.put("pageFrom", getInstance().currentPage);
        }
        Object[] processedPayload = null;
        // Any exception from building the payload, whether a PayloadException or another type, is
        // logged. The method then returns an empty string before anything is sent.
        try {
            processedPayload = EventPayloadBuilder.buildArgs(payload, category);
        } catch (PayloadException e) {
            hasError = true;
            String str = e.getMessage();
            DebugLog.error("bk", str);
        } catch (Exception ex) {
            hasError = true;
            String str = null;
            if (ex.getMessage() == null)
                str = "exception msg =====";
            else
                str = ex.getMessage();
            DebugLog.error("bk", str);
        }
        if (hasError)
            return "";
        final SessionManager sessionMgr = SessionManager.getInstance(this.context);
        // The id from the session manager is kept in the shared config as the last event id and is
        // also the return value.
        getInstance().eventId = sessionMgr.sendEvent(category, eventCode, processedPayload, trackable);

        if (category == EventCategory.BK_EVENT_PAGEVIEW) {// Remember the open pageview
            lastPageViewId = getInstance().eventId;
            DebugLog.error("bk_test", "pageView eventId:===" + lastPageViewId);
        }
        // Only a non-null pageTo value moves the current page, and it applies to any category, not
        // just page views.
        if (payload != null && payload.containsKey("pageTo") && payload.get("pageTo") != null) // Remember the page navigated to
            getInstance().currentPage=payload.get("pageTo").toString();
        return getInstance().eventId;
    }

    // Closes the event with the given id
    protected void closeEventById(String pageViewId) {
        final SessionManager sessionMgr = SessionManager.getInstance(this.context);
        sessionMgr.sendSessionUpdate(pageViewId);
    }

    /**
     * Copies each known option into preferences only when it is present with the expected type:
     * String for the ids and launch options, Boolean for the flags. A missing or wrongly typed
     * value leaves the previously stored one in place.
     */
    protected void storeConfig(final Bundle bundle) {
        Preferences preferences = new Preferences(this.context);
        if (bundle.containsKey("bkApplicationID") && bundle.get("bkApplicationID") instanceof String) {
            preferences.putString("bkApplicationID", bundle.getString("bkApplicationID"));
        }
        if (bundle.containsKey("bkApplicationOwnerID") && bundle.get("bkApplicationOwnerID") instanceof String) {
            preferences.putString("bkApplicationOwnerID", bundle.getString("bkApplicationOwnerID"));
        }
        if (bundle.containsKey("bkApplicationLaunchOptions") && bundle.get("bkApplicationLaunchOptions") instanceof String) {
            preferences.putString("bkApplicationLaunchOptions", bundle.getString("bkApplicationLaunchOptions"));
        }
        if (bundle.containsKey("bkDebugLogger") && bundle.get("bkDebugLogger") instanceof Boolean) {
            preferences.putBoolean("bkDebugLogger", bundle.getBoolean("bkDebugLogger"));
        }
        if (bundle.containsKey("bkUseCellularData") && bundle.get("bkUseCellularData") instanceof Boolean) {
            preferences.putBoolean("bkUseCellularData", bundle.getBoolean("bkUseCellularData"));
        }
        if (bundle.containsKey("bkDemoRun") && bundle.get("bkDemoRun") instanceof Boolean) {
            preferences.putBoolean("bkDemoRun", bundle.getBoolean("bkDemoRun"));
        }
        if (bundle.containsKey("bkFetchLocation") && bundle.get("bkFetchLocation") instanceof Boolean) {
            preferences.putBoolean("bkFetchLocation", bundle.getBoolean("bkFetchLocation"));
        }

        if (bundle.containsKey("bkAdvertisingID") && bundle.get("bkAdvertisingID") instanceof Boolean) {
            preferences.putBoolean("bkAdvertisingID", bundle.getBoolean("bkAdvertisingID"));
        }

        if (bundle.containsKey("bkExceptionHandler") && bundle.get("bkExceptionHandler") instanceof Boolean) {
            preferences.putBoolean("bkExceptionHandler", bundle.getBoolean("bkExceptionHandler"));
        }

        // Makes sure a persistent user id exists once the configuration is saved.
        getOrCreateUserId();
    }

    /**
     * Stores the options and starts the app status query. It wraps the listener so the config's
     * appEnabled flag is set before the listener sees the result.
     */
    protected void initEngine(Bundle options, InitCallback callback, AuthCallback listener) {

        initBundle = options;
        initCallback = callback;
        dataStore.getPreferences(appStatusType, queryListener);
        authCallback = new AuthCallback() {
            @Override
            public void onAuthResult(boolean enabled, boolean credentialsMatch, boolean shouldTrack) {
                getInstance().appEnabled = enabled;
                listener.onAuthResult(enabled, credentialsMatch, shouldTrack);
            }
        };
    }

    DbCallback queryListener = new DbCallback() {
        @Override
        public void onResult(ArrayList<ContentValues> rows, byte status, int requestCode) {
            if (requestCode == fetchTypeCode) {
                if (rows != null) {
                    rows.size();
                }
            } else if (requestCode == appStatusType) {
                // The first stored row decides the result. Ids that match the init options,
                // ignoring case, give enabled and matched, with tracking taken from AppStatus
                // parsed as a boolean (only "true", in any case, yields true). A mismatch gives
                // enabled but unmatched and not tracking, and no rows gives all three false.
                if (rows != null && rows.size() > 0) {
                    String appId = initBundle.getString("bkApplicationID");
                    String ownerId = initBundle.getString("bkApplicationOwnerID");
                    if (appId.equalsIgnoreCase(rows.get(0).get("AppId").toString()) && ownerId.equalsIgnoreCase(rows.get(0).get("OwnerId").toString())) {
                        String appStatus = rows.get(0).get("AppStatus").toString();
                        DebugLog.error("bk_test", "App status from DB match =====" + appStatus);
                        authCallback.onAuthResult(true, true, Boolean.parseBoolean(appStatus));
                    } else {
                        DebugLog.error("bk_test", "App Status from DB mismatch=========false");
                        authCallback.onAuthResult(true, false, false);
                    }
                } else {
                    DebugLog.error("bk_test", "App Status from DB=========false");
                    authCallback.onAuthResult(false, false, false);
                }
            }

        }
    };

    /**
     * Resets the shared config's current page to "Launch" and empties its pending event list.
     */
    protected void resetSessionState() {
        getInstance().currentPage = "Launch";
        getInstance().pendingEvents.clear();
    }

    /**
     * Returns true only for a non-null bundle that holds both bkApplicationID and
     * bkApplicationOwnerID as non-empty strings. As a side effect it copies bkDemoRun into the
     * config, or false when the key is absent.
     */
    protected boolean hasValidCredentials(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        getInstance().demoRun = bundle.getBoolean("bkDemoRun");
        if (bundle.containsKey("bkApplicationID") && bundle.containsKey("bkApplicationOwnerID")) {
            return (!bundle.containsKey("bkApplicationID") || !TextUtils.isEmpty(bundle.getString("bkApplicationID")))
                    && (!bundle.containsKey("bkApplicationOwnerID") || !TextUtils.isEmpty(bundle.getString("bkApplicationOwnerID")));
        } else {
            return false;
        }
    }

    /**
     * The crash reporter is created unless bkExceptionHandler was stored as false; the setting
     * defaults to enabled.
     */
    protected void initExceptionHandler() {
        final Preferences preferences = new Preferences(this.context);
        boolean exceptionHandlerEnabled = preferences.getBoolean("bkExceptionHandler", true);
        if (exceptionHandlerEnabled) {
            new CrashReporter(this.context);
        }
    }

    /**
     * Hands the launch options to the session manager's app launch handling.
     */
    protected void initAnalyticsEngine(final Bundle options) {
        SessionManager mgr = SessionManager.getInstance(this.context);
        mgr.handleAppLaunch(options);
        DebugLog.info("bk_test"," in initialiseAnalyticsEngine");
    }

}
