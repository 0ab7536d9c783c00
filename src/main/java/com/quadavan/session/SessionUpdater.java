package com.quadavan.session;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.EventCallbacks;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.AnalyticsDao;
import com.quadavan.survey.RequestBase;
import com.quadavan.util.DebugLog;
import com.quadavan.util.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class to group events by their sessions, and ensure that all events in a session have matching session times.
 **/
public class SessionUpdater extends RequestBase implements EventCallbacks,
		SchemaDefinitions {

	private Context appContext = null;
	private AnalyticsDao eventDatabase = null;

	/**
	 * Request codes echoed back to callback. The flow is fetchSessionIdsStep, then for each
	 * session fetchSessionsStep, updateEventsStep and updateEndTimeStep, before moving to the next
	 * id.
	 */
	private final int updateEndTimeStep = 1;
	private final int fetchSessionsStep = 2;
	private final int updateEventsStep = 3;
	private final int fetchSessionIdsStep = 4;
	private EventCallbacks.CompletionListener doneListener;

	public Preferences preferences = null;
	private long lastEndTime = 0;
	/**
	 * Queue of sessions still to process. The head is the session in progress and is removed only
	 * when its work ends, so sessions are handled one at a time.
	 */
	private ArrayList<String> pendingSessionIds;

	/**
	 * Creates an updater that notifies the listener when all sessions are processed.
	 **/
	public SessionUpdater(Context context, AnalyticsDao database,
			EventCallbacks.CompletionListener listener) {
		super(context);

		eventDatabase = database;
		appContext = context;
		doneListener = listener;
		pendingSessionIds = new ArrayList<String>();
		preferences = new Preferences(appContext);

	}

	/**
	 * Compute end time as the latest start time plus the dispatch interval.
	 **/
	@SuppressWarnings("boxing")
	private long computeEndTime(ArrayList<ContentValues> events) {
		if (events != null) {
			// Returns 0 for a null list, or when the first event's session is not the queued
			// session in progress.
			if (events.get(0).get("SessionID").equals(pendingSessionIds.get(0))) {

				ArrayList<Long> endTimes = new ArrayList<Long>();
				ArrayList<Long> startTimes = new ArrayList<Long>();
				for (int i = 0; i < events.size(); i++) {
					if (events.get(i).get("EndTime") != null
							&& !events.get(i).get("EndTime").toString()
									.equals("")) {
						endTimes.add(Long.parseLong(events.get(i)
								.get("EndTime").toString()));
					}
					startTimes.add(Long.parseLong(events.get(i).get("StartTime")
							.toString()));
				}
				// Sorts ascending; equal values compare as 0.
				Comparator<Long> comparator = new Comparator<Long>() {
					@SuppressWarnings("boxing")
					public int compareValues(Long v1, Long v2) {
						if (v1 < v2) {
							return -1;
						} else {
							return v1.equals(v2) ? 0 : 1;
						}
					}

					@Override
					public int compare(Long v1, Long v2) {
						return compareValues(v1, v2);
					}
				};
				Collections.sort(endTimes, comparator);
				Collections.sort(startTimes, comparator);
				// The end time is the latest start plus the dispatch interval; e.g. starts 1000
				// and 4000 with the 30000 ms default give 34000.
				long lastStartTime = startTimes.get(startTimes.size() - 1);
				return (lastStartTime + preferences.getLong("Dispatch_Event_Time",
						30000L));
			}
		}
		return 0;
	}

	/**
	 * Fetch start and end times for the specified session.
	 **/
	private void fetchSessionTimes(String sessionId) {
		eventDatabase.getSessionEvents(fetchSessionsStep, callback, sessionId);
	}

	/**
	 * Update end times for events in provided array.
	 **/
	private void updateEndTimes(ArrayList<ContentValues> events, long endTime) {
		String eventIds = "";
		ContentValues values = new ContentValues();
		if (events != null) {
			String[] array = new String[events.size()];
			for (int i = 0; i < events.size(); i++) {
				// Only events with an empty EndTime are listed, each in double quotes, e.g.
				// "a","b" for the IN clause.
				if (events.get(i).get("EndTime").toString().equals("")) {
					array[i] = '\"' + events.get(i).get("EventID").toString()
							+ '\"';
					eventIds = TextUtils.join(",", array);
				}
				DebugLog.error("bk_test", " session updater sessionIds =="+events.get(i).get("SessionID"));
			}

			values.put("EndTime", endTime);
			
			
		}
		if (eventIds.length() > 0) {
			String selection = "SessionID='"
					+ events.get(0).get("SessionID") + "' AND EventID IN ("
					+ eventIds + ")";
			eventDatabase.updateEvent(selection, updateEndTimeStep, callback,
					values);
		} else {
			
			// No update is issued on this path, so no updateEndTimeStep callback will advance the
			// queue; it is advanced here instead.
			pendingSessionIds.remove(0);
			if (pendingSessionIds.size() > 0) {
				fetchSessionTimes(pendingSessionIds.get(0));
			} else {
				doneListener.onComplete();
			}
		}
	}

	/**
	 * Fetch distinct session Ids.
	 **/
	private void fetchSessionIds() {
		eventDatabase.getDistinctSessionIds(fetchSessionIdsStep, callback);
	}

	/**
	 * Fetch the events of the specified session for updating.
	 **/
	private void fetchEvents(String sessionId) {
		eventDatabase.getOpenEvents(updateEventsStep, callback, sessionId);
	}

	/**
	 * Callback that drives each database step of the update.
	 */
	private DbCallback callback = new DbCallback() {
		/**
		 * Handles callback data.
		 **/
		@Override
		public void onResult(ArrayList<ContentValues> data, byte status,
				int request) {
			switch (request) {
			case fetchSessionIdsStep:
				if ((data != null) && (data.size() > 0)) {
					for (int i = 0; i < data.size(); i++) {
						// The current session is skipped, so its open events are left untouched.
						if (!data.get(i).get("SessionID").toString()
								.equals(getSessionId())) {
							pendingSessionIds
									.add(data.get(i).get("SessionID").toString());
						}
					}

				}
				DebugLog.error("bk_test", " session updater sessionIds size=="+pendingSessionIds.size());
				// With nothing to process, the listener is told at once.
				if (pendingSessionIds.size() > 0) {
					fetchSessionTimes(pendingSessionIds.get(0));
				} else {
					doneListener.onComplete();
				}
				break;

			case fetchSessionsStep:
				lastEndTime = computeEndTime(data);
				// Uses the same head id as the times just fetched; the queue moves only after the
				// update.
				fetchEvents(pendingSessionIds.get(0));
				break;

			case updateEventsStep:
				updateEndTimes(data, lastEndTime);
				break;

			case updateEndTimeStep:
				DebugLog.error("bk_test", " session updater update response=="+status);
				// The head leaves the queue only after the database reports the update, which
				// keeps one session in flight.
				pendingSessionIds.remove(0);
				if (pendingSessionIds.size() > 0) {
					fetchSessionTimes(pendingSessionIds.get(0));
				} else {
					doneListener.onComplete();
				}
				break;
			}
		}
	};

	/**
	 * Starts the update by fetching session IDs from the database.
	 **/
	public void start() {
		// Ids are appended to pendingSessionIds, which is not cleared here.
		fetchSessionIds();
	}

}
