/*
 * Drains the analytics store to the server. When the context is not null, the constructor stops
 * the session dispatch timer and runs a SessionUpdater, whose completion starts the first round.
 * Otherwise the chain starts only if uploadPendingSessions is called. Every store query reports to
 * the single queryCallback, which tells the steps apart by the request id it passed. Each round
 * ends either in a restart from the count or in onSessionEnded.
 */
package com.quadavan.session;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.EventCallbacks;
import com.quadavan.SdkConfig;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.AnalyticsDao;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.util.DebugLog;
import com.quadavan.util.NetworkChecker;
import com.quadavan.util.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Uploads stored analytics events one session at a time. It counts events, takes a session id,
 * queries that session's events, posts them and deletes the sent ones, then starts again from the
 * count. The chain ends through endListener.onSessionEnded() when nothing is left or a step
 * fails.
 */
public class SessionUploader implements EventCallbacks, SchemaDefinitions {
    private Context context = null;
    private AnalyticsDao eventStore = null;
    private ArrayList<String> sessionIds = new ArrayList<String>();
    private Preferences preferences = null;
    private SessionEndListener endListener = null;

    /**
     * These ids let the shared queryCallback tell which query a result belongs to, so they must
     * differ from each other.
     */
    private final int sessionIdRequest = 5015;
    private final int eventUploadRequest = 5016;
    private final int sessionSentRequest = 5017;
    private final int countRequest = 5018;

    public SessionUploader(Context context, AnalyticsDao eventStore, SessionEndListener endListener) {
        this.eventStore = eventStore;
        this.context = context;
        this.endListener = endListener;
        this.preferences = new Preferences(context);
        if (context != null) {
            SessionManager.getInstance(context).stopDispatchTimer();
            SessionUpdater sessionUpdater = new SessionUpdater(context, eventStore, new CompletionListener() {
                @Override
                public void onComplete() {
                    DebugLog.error("bk_test", " get sessions and perform upload");
                    uploadPendingSessions();
                }
            });
            sessionUpdater.start();

        }
    }

    DbCallback queryCallback = new DbCallback() {
        @Override
        public void onResult(ArrayList<ContentValues> response, byte status, int id) {
            switch (id) {
                case countRequest:
                    // The count() column of the first row holds the number of stored events; for
                    // example, "0" ends the chain and "12" asks for the distinct session ids.
                    if (Integer.parseInt(response.get(0).get("count()").toString()) > 0) {
                        eventStore.getDistinctSessionIds(sessionIdRequest, queryCallback);
                    } else {
                        endListener.onSessionEnded();
                    }
                    break;

                case sessionIdRequest:
                    boolean execute = false;
                    // Only the first session id is used; any others are reached in later rounds,
                    // because each round restarts from the count.
                    if (response != null && !response.isEmpty()) {
                        if (response.size() > 0) {
                            execute = true;
                            String sessionId = response.get(0).get("SessionID").toString();
                            eventCallback.onSessionId(sessionId);
                        }
                    }
                    if (execute == false) {
                        endListener.onSessionEnded();
                    }
                    break;

                case eventUploadRequest:
                    if (response != null && !response.isEmpty()) {
                        String[] list = new String[response.size()];

                        for (int i = 0; i < response.size(); i++) {
                            // Each id is wrapped in double quotes and joined with commas; for
                            // example, rows with EventID 7 and 9 give "7","9", the string
                            // deleteEvents receives after a successful post.
                            list[i] = "\"" + response.get(i).get("EventID").toString() + "\"";
                        }

                        String eventIds = TextUtils.join(",", list);
                        // The session id is taken from the first row, since all the rows came from
                        // the single session that was queried.
                        String sessionId = (String) (response.get(0).get("SessionID"));
                        EventJsonConverter jsonConverter = new EventJsonConverter(context, response);
                        JSONArray packet = jsonConverter.toJsonArray();

                        if (packet.length() > 0) {
                            uploadSession(packet, eventIds, sessionId);
                        }

                    } else {
                        endListener.onSessionEnded();
                    }
                    break;

                case sessionSentRequest:
                    // After the sent events are deleted, the next round starts from the count, so
                    // the loop ends only when the count reaches 0 or a step fails.
                    uploadPendingSessions();
                    break;

                default:
                    break;
            }
        }
    };

    private SessionIdListener eventCallback = new SessionIdListener() {

        @Override
        public void onSessionId(String sessionId) {
            queryEvents(sessionId, eventUploadRequest);
        }
    };

    /**
     * Queries the stored events of a session from the event store.
     *
     * @param sessionId session whose events are queried
     * @param requestId id passed back to the query callback
     */
    private void queryEvents(String sessionId, int requestId) {

        // The session stored under Session_Event_ID is flagged when it matches the queried
        // session, ignoring case; an empty preference never matches.
        String sessionEventId = preferences.getString("Session_Event_ID", "");
        boolean isSessionEvent = false;

        if (!TextUtils.isEmpty(sessionEventId)) {
            if (sessionId.equalsIgnoreCase(sessionEventId)) {
                isSessionEvent = true;
            }
        }

        // The result comes back through queryCallback under requestId; 20 is passed as a fixed
        // argument for every batch.
        eventStore.querySessionEvents(isSessionEvent, sessionId, 20, requestId, queryCallback);
    }

    /**
     * upload session packet to server
     *
     * @param packet    events to send
     * @param eventIds  quoted, comma separated ids of the sent events
     * @param sessionId session the events belong to
     */
    private void uploadSession(final JSONArray packet, final String eventIds,
                               final String sessionId) {
        // Without network permission the chain ends here, and the events stay in the store.
        boolean allowed = new NetworkChecker(context).isNetworkAllowed();
        if (allowed) {
            ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(context);
            HttpRequest analyticsrequest = requestBuilder.buildActivityResponseRequest(packet.toString(), true, sessionId);
            new RequestTask(analyticsrequest, new com.quadavan.network.ResponseListener() {
                @Override
                public void onResponse(int id, String requestInfo, int status, Object result, String error) {
                    // Only a status of 0 deletes the sent events; any other status ends the chain
                    // and leaves the events in the store.
                    if (status == 0) {
                        DebugLog.debug("bk_test", "session packet sent " + packet.toString());
                        // delete sent events
                        eventStore.deleteEvents(eventIds, sessionSentRequest, queryCallback);
                    } else {
                        endListener.onSessionEnded();
                    }
                }
            });
        } else {
            endListener.onSessionEnded();
        }

    }

    /**
     * method to check for pending events and push them to the server
     */
    public void uploadPendingSessions() {
        // The shared upload-in-progress flag is set at the start of every round, before the count
        // query.
        SdkConfig.getInstance().uploadInProgress = true;
        eventStore.countEvents(countRequest, queryCallback);
    }

}
