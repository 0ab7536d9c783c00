/*
 * Sends a user's activity responses to the server, or keeps them in the local database when the
 * network check fails, and resends what was kept later. uploadActivityResponse is the shared path.
 * With network, it builds a request through ServiceRequestBuilder, hands it to a RequestTask and
 * fires an activity-responded event carrying campaignId and activityId. Without network, it
 * inserts the JSON and session id through ActivityResponseDao under request code 5018. register
 * queries the stored rows under code 5019, and onResult feeds each row back into
 * uploadActivityResponse with the session id it was saved with.
 */
package com.quadavan.survey;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.EventTypes;
import com.quadavan.activitymanager.ActivityEvents;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.ActivityResponseDao;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.session.SessionManager;
import com.quadavan.util.DebugLog;
import com.quadavan.util.NetworkChecker;
import com.quadavan.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponseUploader implements SchemaDefinitions, DbCallback, ResponseListener {

    private Context context;
    /**
     * Reassigned to a new DAO on each register call and on each offline store.
     */
    private ActivityResponseDao activitySender = null;

    public ActivityResponseUploader(Context context) {
        this.context = context;
    }

    public void register() {
        activitySender = new ActivityResponseDao(context);
        // The rows arrive in onResult under request code 5019; an empty or null list is skipped
        // there.
        activitySender.getActivityResponses(5019, this);
    }

    @Override
    public void onResponse(int requestId, String tag, int status, Object response, String desc) {
        // Not needed here.
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte status, int requestCode) {
        // Only the 5019 query is handled; the 5018 insert callback also lands here and is ignored.
        if (requestCode == 5019) {
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    String sessionId = result.get(i).get("SessionID").toString();
                    String activityResponse = result.get(i).get("ActivityResponse").toString();
                    // A row whose ActivityResponse text is not valid JSON is passed over without
                    // an upload, because the exception is swallowed.
                    try {
                        JSONObject json = new JSONObject(activityResponse);
                        uploadActivityResponse(json, sessionId);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    public void sendActivityResponse(JSONObject activityResponseJson) {
        // bkDemoRun defaults to true, so nothing is sent until that preference is stored as false.
        if (new Preferences(context).getBoolean("bkDemoRun", true)) {
            // DO NOTHING.
            return;
        }
        // Fresh responses use the current session id from preferences; stored ones keep the
        // session id they were saved with.
        uploadActivityResponse(activityResponseJson,
                new Preferences(context).getString("Session_Event_ID", ""));
    }

    public void uploadActivityResponse(final JSONObject activityResponseJson, String sessionId) {
        DebugLog.error("bk_test", "activity response to upload ===" + activityResponseJson);

        if (new NetworkChecker(context).isNetworkAllowed()) {
            HttpRequest request = new ServiceRequestBuilder(context)
                    .buildActivityResponseRequest(activityResponseJson.toString(), false, sessionId);

            new RequestTask(request, new ResponseListener() {
                @Override
                public void onResponse(int requestId, String tag, int status, Object response,
                                       String desc) {
                    // Status 0 counts as success and restarts the session dispatch timer; any
                    // other status is only logged.
                    if (status == 0) {
                        // Success.
                        SessionManager.getInstance(context).startDispatchTimer();
                    } else {
                        // Failure.
                        DebugLog.error("bk_test", "activity upload failed");
                    }
                }
            });

            // The event does not depend on the upload's status; it is sent whatever onResponse
            // later reports.
            HashMap<String, Object> nv = buildActivityParams(activityResponseJson);

            new ActivityEvents().sendEvent(EventTypes.EventType.BK_SEVENT_ACTIVITY_RESPONDED.getCode(), nv, false);
        } else {
            // Offline, the response is kept together with its session id, so a later register call
            // can resend it.
            activitySender = new ActivityResponseDao(context);
            activitySender.insertActivityResponse(activityResponseJson.toString(),
                    sessionId, 5018, this);
        }
    }

    /**
     * Returns null when either key is missing, because JSONObject.get throws and the exception is
     * only printed.
     */
    public HashMap<String, Object> buildActivityParams(JSONObject activityjsonData) {
        HashMap<String, Object> nv = null;
        try {
            nv = new HashMap<String, Object>();
            nv.put("campaignId", activityjsonData.get("campaignId").toString());
            nv.put("activityId", activityjsonData.get("activityId").toString());
            return nv;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
