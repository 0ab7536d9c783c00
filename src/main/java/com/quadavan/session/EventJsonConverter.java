/*
 * Turns stored event rows, held as ContentValues, into a JSONArray: toJsonArray parses each row's
 * stored payload string, and fillEventJson adds app, SDK, platform, type and time fields to it.
 * The app version and a dispatch interval are read once in the constructor and shared by all rows,
 * and the interval caps the duration of events whose subtype is 102.
 */
package com.quadavan.session;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadavan.database.SchemaDefinitions;
import com.quadavan.survey.ApiEndpoints;
import com.quadavan.util.DebugLog;
import com.quadavan.util.DeviceInfo;
import com.quadavan.util.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a collection of events into JSON events.
 **/
class EventJsonConverter implements SchemaDefinitions {
	/**
	 * Stays null if the package lookup fails; org.json's put removes a key when given null, so
	 * appVersion is then left out of every event.
	 */
	private String appVersion;

	public Preferences preferences = null;
	private ArrayList<ContentValues> events;
	private long dispatchInterval;

	public EventJsonConverter(Context context, ArrayList<ContentValues> list) {
		events = list;
		preferences = new Preferences(context);
		// Read once here, so a later change to Dispatch_Event_Time only affects converters built
		// afterwards.
		dispatchInterval = preferences.getLong("Dispatch_Event_Time",
				30000L);
		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Fill a JSON object with an event.
	 * 
	 * @param data
	 *            JSON object to fill.
	 * @param event
	 *            event to inject.
	 * @return JSON object with data from event.
	 */
	@SuppressWarnings("boxing")
	private JSONObject fillEventJson(JSONObject data, ContentValues event) {
		JSONObject jsonElement = data;
		try {
			/*
			 * event specific data
			 */
			data.put("appVersion", appVersion);
			data.put("sdkVersion", ApiEndpoints.apiVersion);
			data.put("platform", "Android");
			data.put("version", DeviceInfo.getSdkVersion());
			// These values are parsed from strings; a missing column or non-numeric text throws,
			// and the catch below returns the object holding only the fields put so far.
			data.put("subEvent",
					Integer.parseInt(event.get("EventSubType").toString()));
			data.put("event",
					Integer.parseInt(event.get("EventType").toString()));
			data.put("startTime",
					Double.parseDouble(event.get("StartTime").toString()));
			long now = Long.parseLong(event.get("StartTime").toString());
			long eventEndTime = Long.parseLong(event.get("StartTime")
					.toString());
			String value;
			// An empty EndTime falls back to the start time, giving the event a zero duration.
			if (event.get("EndTime").toString().equals("")) {
				DebugLog.error("bk_test", "AL module end time == start time ");
				value = event.get("StartTime").toString();
			} else {
				value = event.get("EndTime").toString();
			}
			eventEndTime = Long.parseLong(value);
			// An end before the start is replaced by the start: start 1000 and end 900 give
			// endTime 1000.
			if ((event.get("EndTime").toString().length() >= 0)
					&& (eventEndTime >= now)) {
				data.put("endTime", eventEndTime);
			} else {
				data.put("endTime", now);
			}
			if (Integer.parseInt(event.get("EventSubType").toString()) == 102) {
				if (!event.get("EndTime").toString().equals("")) {
					if (event.get("EndTime").toString().length() > 0) {
						eventEndTime = Long
								.parseLong(event.get("EndTime").toString());
						DebugLog.error(
								"bk_test",
								"AL module end time - start time==  "
										+ (eventEndTime - now) + " BEFORE ");
						// Caps the duration at the dispatch interval: start 1000, end 50000 and
						// interval 30000 give endTime 31000.
						if ((eventEndTime - now) > dispatchInterval) {
							eventEndTime = now + dispatchInterval;
						}
					}
					DebugLog.error("bk_test", "AL module  end time - start time=="
							+ (eventEndTime - now) + " AFTER");
				}
				data.put("endTime", eventEndTime);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same object as data, filled in place.
		return jsonElement;
	}

	/**
	 * Converts this instance into an array of JSON objects.
	 * 
	 * @return array of JSON objects representing the events associated with this instance.
	 **/
	public JSONArray toJsonArray() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < events.size(); i++) {
			ContentValues event = events.get(i);
			// The String column holds the event's own JSON payload; the added fields are merged
			// into it and overwrite any keys with the same names.
			String charEventPayload = event.get("String").toString();
			JSONObject inputObject;
			try {
				if (!TextUtils.isEmpty(charEventPayload)) {
					inputObject = new JSONObject(charEventPayload);
				} else {
					inputObject = new JSONObject();
				}
				JSONObject jsonElement = fillEventJson(inputObject, event);
				jsonArray.put(jsonElement);
			} catch (JSONException e) {

				// Only the JSONObject constructor can throw here, so a row with a malformed
				// payload is skipped and the array can be shorter than the list.
				e.printStackTrace();
			}

		}

		return jsonArray;
	}

}
