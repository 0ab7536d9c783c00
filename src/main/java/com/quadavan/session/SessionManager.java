package com.quadavan.session;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.EventCallbacks;
import com.quadavan.SdkConfig;
import com.quadavan.util.DebugLog;
import com.quadavan.util.Preferences;
import com.quadavan.util.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Class to track an end user's interactions with a single app.
 **/
public class SessionManager extends EventTrackerBase {

	private static SessionManager instance = null;
	private Timer dispatchTimer;

	// Event ID of the session level event used to track end of session.
	private String sessionEndEventId;
	private boolean timerStarted = false;
	private SessionUploader sessionUploader;

	/**
	 * When an end result arrives, a fresh completion event is recorded, so one is always pending.
	 * The uploadInProgress flag lets only one SessionUploader be created until its end listener clears
	 * the flag.
	 */
	private EventCallbacks.SessionCallback sessionListener = new EventCallbacks.SessionCallback() {
		/**
		 * Called once an end event has been processed.
		 */
		@Override
		public void onEventEnded() {
			recordSessionCompleted();
			if (!SdkConfig.getInstance().uploadInProgress) {
				SdkConfig.getInstance().uploadInProgress = true;
				sessionUploader = new SessionUploader(context, database, sessionEndListener);
			}
		}
	};

	/**
	 * Clearing the flag lets the next ended event create a new uploader. The dispatch timer
	 * restarts once the upload round has ended.
	 */
	SessionEndListener sessionEndListener = new SessionEndListener() {
		@Override
		public void onSessionEnded() {
			SdkConfig.getInstance().uploadInProgress = false;

			startDispatchTimer();
		}
	};
	/**
	 * Field initializers run after the EventTrackerBase constructor returns, so context and
	 * database are already set when this is built.
	 */
	SessionUpdater sessionUpdater = new SessionUpdater(context, database,
			new EventCallbacks.CompletionListener() {
				/**
				 * Callback fired when the updater has finished its work.
				 */
				@Override
				public void onComplete() {

				}
			});

	SessionManager(Context appContext) {
		super(appContext);
		// Without this registration, endCode results from dispatchSession would never reach
		// onEventEnded, and no new completion event would be recorded.
		setCompletionListener(sessionListener);
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static SessionManager getInstance(Context context) {
		// The instance is created on the first call; the context passed then is kept, and later
		// arguments are ignored.
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	/**
	 * Start tracking a new session.
	 */
	private void startSession(Bundle launchParams) {

		// An active session is ended first and the method re-enters. endSession clears the stored
		// id, so the second pass takes this branch and recursion goes only one level deep.
		if (!hasActiveSession()) {
			String guidVal = UUID.randomUUID().toString();
			// The id is stored before sendEvent, which records nothing while no session id is set.
			new Preferences(context).putString("Session_Event_ID", guidVal);

			// Automatically record an event which marks the session launch. for
			// the event, record the launch options as extras

			if (launchParams.containsKey("bkApplicationLaunchOptions")
					&& launchParams.get("bkApplicationLaunchOptions") instanceof String) {
				// Non-string options leave launchOptions unchanged, so a previous session's value
				// can carry over. A missing version resets the app version to an empty string.
				launchOptions = launchParams
						.getString("bkApplicationLaunchOptions");
			}
			if (launchParams.containsKey("bkApplicationVersion")) {
				SdkConfig.getInstance().appVersion = launchParams
						.getString("bkApplicationVersion");
			} else {
				SdkConfig.getInstance().appVersion = "";
			}
			sendEvent(EventCategory.BK_EVENT_SESSION,
					EventType.BK_EVENT_SESSION_STARTED.getCode(),
					buildEventParams(launchOptions), false);

			// Automatically record an event which marks the session end.

			recordSessionCompleted();

		} else {
			endSession();
			startSession(launchParams);
		}
	}

	/**
	 * Ends the pending session completed event. Fired at end of dispatch timer interval.
	 **/
	private void onDispatchTick() {
		dispatchCompletedSession();
	}

	/**
	 * Record a session level event to mark completion.
	 **/
	private void recordSessionCompleted() {
		// Written with writeToDisk true, and the id is kept so the dispatch timer can later end
		// this event. The id is an empty string when no session is active.
		sessionEndEventId = sendEvent(EventCategory.BK_EVENT_SESSION,
				EventType.BK_EVENT_SESSION_COMPLETED.getCode(),
				buildEventParams(launchOptions), true);
	}

	/**
	 * Ends the pending session completed event, if any.
	 **/
	private void dispatchCompletedSession() {
		if (!TextUtils.isEmpty(sessionEndEventId)) {
			dispatchSession(sessionEndEventId);
		}
	}

	/**
	 * Start tracking a new event.
	 * 
	 * @param category
	 *            category of event.
	 * @param eventType
	 *            type of event.
	 * @param data
	 *            event-specific data.
	 * @return ID of event newly added.
	 */
	public String sendEvent(EventCategory category, int eventType,
			Object[] data, boolean writeToDisk) {
		String eventId = "";
		if (hasActiveSession()) {

			// Ids are a random UUID plus a category suffix, e.g. a custom event gets "<uuid>$c";
			// other categories get no suffix.
			eventId = UUID.randomUUID().toString();
			if (category == EventCategory.BK_EVENT_CUSTOM) {
				eventId += customSuffix;
			} else if (category == EventCategory.BK_EVENT_PAGEVIEW) {
				eventId += pageSuffix;
			} else if (category == EventCategory.BK_EVENT_SOCIAL) {
				eventId += socialSuffix;
			}
			long eventTime = TimeUtils.nowUtcMillis();
			String sessionId = new Preferences(context).getString("Session_Event_ID", "");
			try {
				String evData = EventParams.toJsonParams(data);
				database.insertEvent(eventId, category.getCode(), eventType,
						evData, sessionId, eventTime, writeToDisk, eventCode,
						resultCallback);
			} catch (Exception e) {
				// Failures are logged and swallowed; the generated id is still returned even
				// though nothing was stored.
				DebugLog.error("bk_test", " Exception: " + e.getMessage());
			}

		}
		return eventId;
	}

	/**
	 * End currently active session.
	 */
	public void endSession() {

		if (hasActiveSession()) {
			// The timer is stopped and the id cleared, so hasActiveSession turns false and no tick
			// ends events for the closed session.
			database.endCurrentSession(5, resultCallback);
			stopDispatchTimer();
			new Preferences(context).putString("Session_Event_ID", "");

		}

	}

	/**
	 * Process launch parameters by starting a session.
	 **/
	public void handleAppLaunch(Bundle launchParams) {
		startSession(launchParams);
	}

	/**
	 * Sends update for an active session.
	 **/
	public void sendSessionUpdate(String sessionId) {
		if (!TextUtils.isEmpty(sessionId)) {
			database.endEvent(sessionId, updateCode, resultCallback);
		}
	}

	/**
	 * Sends updating payload for an event.
	 * 
	 * @param eventId
	 *            id of event to update
	 * @param data
	 *            data to update
	 */
	public void sendEventPayload(String eventId, Object[] data) {

		if (hasActiveSession()) {
			try {
				String evData = EventParams.toJsonParams(data);
				database.completeEvent(eventId, evData, paramsCode,
						resultCallback);
			} catch (Exception e) {
				DebugLog.error("bk_test", " Error: " + e.getMessage());
			}

		}
	}

	/**
	 * Starts a new timer to update an active session.
	 **/
	public void startDispatchTimer() {
		DebugLog.error("bk_test", " bk timer startDispatchTimer run ::::// "
				+ SdkConfig.getInstance().uploadInProgress);
		if (dispatchTimer != null) {
			// A cancelled Timer cannot be rescheduled, so the old one is cancelled and replaced,
			// which keeps a single DispatchTask running. The first run and the period both use the
			// interval, 30000 ms by default.
			dispatchTimer.cancel();
		}
		dispatchTimer = new Timer();
		dispatchTimer.scheduleAtFixedRate(new DispatchTask(),
				getDispatchInterval(), getDispatchInterval());
	}

	/**
	 * End a session and initiate dispatch.
	 * 
	 * @param eventID
	 *            id of event to dispatch.
	 **/
	public void dispatchSession(String eventID) {
		if (!TextUtils.isEmpty(eventID)) {
			database.endEvent(eventID, endCode, resultCallback);
		}
	}

	/**
	 * Stops listening for expiration of the dispatch interval.
	 **/
	public void stopDispatchTimer() {
		if (dispatchTimer != null) {
			dispatchTimer.cancel();
		}
	}

	/**
	 * Inner class used to defer recording completion of session.
	 **/
	protected class DispatchTask extends TimerTask {
		/**
		 * Handles expiration of the timer.
		 */
		@Override
		public void run() {
			// Runs on the Timer's own background thread, not the main thread.
			onDispatchTick();
		}
	}

}
