package com.quadavan.session;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.EventCallbacks;
import com.quadavan.EventTypes;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.AnalyticsDao;
import com.quadavan.util.DeviceInfo;
import com.quadavan.util.Preferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class EventTrackerBase implements SchemaDefinitions, EventTypes {
	private EventCallbacks.SessionCallback completionListener;

	public Context context = null;

	public AnalyticsDao database = null;

	public Preferences preferences = null;

	protected String launchOptions = "";

	protected final String customSuffix = "$c";
	protected final String pageSuffix = "$p";
	protected final String socialSuffix = "$s";

	/**
	 * Request codes passed to database calls and echoed back as requestId in resultCallback. They
	 * must stay distinct, and must stay constant expressions because they are switch case labels.
	 */
	protected final int eventCode = 5000;
	protected final int paramsCode = 5004;
	protected final int updateCode = 5005;
	protected final int endCode = 5006;

	public EventTrackerBase(Context appContext) {
		context = appContext;
		try {
			database = new AnalyticsDao(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		preferences = new Preferences(context);

	}

	DbCallback resultCallback = new DbCallback() {
		@Override
		public void onResult(ArrayList<ContentValues> data, byte status,
				int requestId) {
			// Only endCode results are acted on; they tell the listener that a completion event
			// was ended.
			switch (requestId) {
			case eventCode:
				break;
			case endCode:
				if (completionListener != null) {
					completionListener.onEventEnded();
				}
				break;
			}

		}
	};

	/**
	 * Sets the completion listener.
	 * 
	 * @param cl
	 *            completion listener
	 */
	public void setCompletionListener(EventCallbacks.SessionCallback cl) {
		completionListener = cl;
	}

	/**
	 * Builds event parameters.
	 * 
	 * @param report
	 *            value stored as the fifth parameter
	 * @return event parameters
	 */
	protected Object[] buildEventParams(String report) {
		// There are always eight slots: model, manufacturer, location, device id, report, then
		// three empty strings.
		Object[] objects = new Object[8];
		try {
			String model = DeviceInfo.getModel();
			String manufacturer = DeviceInfo.getManufacturer();
			String deviceId = DeviceInfo.getAndroidId(context);

			String location = preferences.getString("USER_Location", "");
			JSONObject userLocation = null;
			if (!TextUtils.isEmpty(location)) {
				// USER_Location is expected as five semicolon-separated fields. For example,
				// "1.5;2.5;a;b;c" gives latitude 1.5, longitude 2.5, city a, state b and country
				// c. An empty last field is kept as "".
				String[] arr = location.split(";", -1);
				userLocation = new JSONObject();
				userLocation.put("latitude", arr[0]);
				userLocation.put("longitude", arr[1]);
				userLocation.put("city", arr[2]);
				userLocation.put("state", arr[3]);
				userLocation.put("country", arr[4]);
			}
			objects[0] = model;
			objects[1] = manufacturer;
			if (userLocation != null) {
				objects[2] = userLocation;
			} else {
				objects[2] = "";
			}
			objects[3] = deviceId;
			objects[4] = report;
			objects[5] = "";
			objects[6] = "";
			objects[7] = "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objects;
	}

	/**
	 * Checks whether or not the tracker has an active session.
	 */
	public boolean hasActiveSession() {
		// A session is active exactly when Session_Event_ID holds a non-empty string; endSession
		// clears it.
		return (preferences.getString("Session_Event_ID", "").length() > 0);
	}

	protected long getDispatchInterval() {
		// The value is in milliseconds and defaults to 30000 when unset.
		return preferences.getLong("Dispatch_Event_Time", 30000L);
	}

}
