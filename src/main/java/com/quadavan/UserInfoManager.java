/*
 * Collects user profile values from a Bundle, stores them as per-field database rows and uploads
 * the rows that the database reports as pending to a server. The bundle constructor runs
 * buildUserInfo, which validates bundle entries into a JSON object with nested groups.
 * saveUserInfo flattens that object into rows tagged with a group code (0 general, 1 location, 2
 * external ids, 3 others, 4 date of birth) and inserts them. The insert's callback (request 5)
 * starts a fetch of pending rows; sendValuesAsJson rebuilds the nested JSON from them and posts
 * it, and a status-0 response leads resendFields to stamp the rows. sendLocation and enableRefresh
 * enter the same chain at the save and fetch steps.
 */
package com.quadavan;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadavan.data.FieldValue;
import com.quadavan.database.DbCallback;
import com.quadavan.database.SchemaDefinitions;
import com.quadavan.database.dao.UserInfoDao;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.util.DebugLog;
import com.quadavan.util.NetworkChecker;
import com.quadavan.util.Preferences;
import com.quadavan.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager implements EventCallbacks, SchemaDefinitions {
	private Bundle userBundle;
	private EventCallbacks.UserInfoListener callback;
	private JSONObject jsonObject;
	/**
	 * Each flag lets saveUserInfo add its group's rows at most once per instance, so a later
	 * saveUserInfo call on the same instance, such as from sendLocation, skips groups already
	 * stored.
	 */
	private boolean externalIdsSent = false, dateOfBirthSent = false,
			othersSent = false, locationSent = false, gcmSent = false;
	private Context context;
	/**
	 * refreshing makes the post-upload stamp use fetchedValues instead of bundle key names; only
	 * enableRefresh sets it to true.
	 */
	private boolean refreshing = false, initialLoad = true;
	/**
	 * Request ids passed to the DAO and matched in dbCallback; results with typeNone are ignored,
	 * and the insert in saveUserInfo uses the literal id 5.
	 */
	private final int typeNone = 0, typeDbFetch = 2, typeUpdated = 3,
			typeSyncDone = 4;
	private UserInfoDao userInfoDao;
	private SyncClock syncClock;
	private FieldValue valueStore;
	/**
	 * Rows from the latest non-empty typeDbFetch result; resendFields in force mode stamps each of
	 * them by fieldKey, and it is assigned before the upload that leads there.
	 */
	private ArrayList<ContentValues> fetchedValues;
	/**
	 * Rows built by the latest saveUserInfo call; recreated on each call and handed to the insert.
	 */
	ArrayList<ContentValues> pendingValues;

	/**
	 * Both clock fields get the current time before building, so rows saved now carry it as local
	 * time and resendFields later uses it as server time. A null bundle returns before any field
	 * is set, leaving context, DAO and clock null.
	 */
	public UserInfoManager(Context context, Bundle userBundle,
			UserInfoListener callback) {
		if (userBundle == null) {
			return;
		}

		this.userBundle = userBundle;
		this.context = context;
		this.callback = callback;
		userInfoDao = new UserInfoDao(context);
		refreshing = false;
		syncClock = new SyncClock();
		syncClock.setLocalTime(getCurrentTime());
		syncClock.setServerTime(getCurrentTime());
		try {
			buildUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Context-only instance for sendLocation and enableRefresh; userBundle stays null, which sends
	 * the post-upload stamp down the fetched-row path, and the clock times are not set here.
	 */
	public UserInfoManager(Context context) {
		this.context = context;
		userInfoDao = new UserInfoDao(context);
		syncClock = new SyncClock();
	}

	/**
	 * Data type code stored with each row: 0 for Integer, 1 for String, 2 for anything else,
	 * including null, Double or Long. sendValuesAsJson parses only code 0 back to an int; a
	 * latitude of 12.5 gets code 2 and is sent as the stored value.
	 */
	private int typeOf(Object value) {
		int varType;
		if (value != null) {
			if (value instanceof Integer) {
				varType = 0;
			} else if (value instanceof String) {
				varType = 1;
			} else {
				varType = 2;
			}
		} else {
			varType = 2;
		}
		return varType;
	}

	/**
	 * The success callback fires only for a status of 0; any other status is logged and the rows
	 * are not stamped.
	 */
	private void sendUserInfo(String json, final String token,
			final EventCallbacks.UploadCallback uploadCallback) {
		// send update request
		DebugLog.error("bk_test", "user info json ==" + json);
		if (new NetworkChecker(context).isNetworkAllowed()) {
			HttpRequest req;
			try {
				req = new ServiceRequestBuilder(context).buildUserInfoRequest(
						json, true, token);
				new RequestTask(req, new com.quadavan.network.ResponseListener() {

					@Override
					public void onResponse(int requestId, String tag,
							int status, Object response, String errorMsg) {

						// Only status 0 triggers the callback that marks rows as uploaded.
						if (status == 0) {
							uploadCallback.onUploaded();
						} else {
							DebugLog.error("bk_test",
									"user info error msg==" + errorMsg);
						}

					}
				});
			} catch (Exception exception) {
				// upload failures are ignored

			}
		} else {
			DebugLog.error("bk_test", "server upload failed - no n/w");
		}

	}

	/**
	 * get a json out of the saved table values
	 * 
	 * @param table
	 * @throws JSONException
	 */

	private void sendValuesAsJson(ArrayList<ContentValues> table)
			throws JSONException {
		// Rows are regrouped by fieldType: "2" into external_ids with keys time and token nested
		// under external_ids.gcm, "3" into others, "1" into location, "4" into dateOfBirth, and
		// any other code at the top level. A fieldDataType of "0" is parsed back to an int, so a
		// stored "30" goes out as 30.
		JSONObject wholeJson = new JSONObject(), external_ids = new JSONObject(), others = new JSONObject(), dob = new JSONObject(), location = new JSONObject(), gcm = new JSONObject();

		for (int i = 0; i < table.size(); i++) {
			Object type = table.get(i).get("fieldType");
			if (type.equals("2")) {
				if (table.get(i).get("fieldKey").toString().equals("time")
						|| table.get(i).get("fieldKey").toString().equals("token")) {
					if (table.get(i).get("fieldDataType").equals("0")) {
						gcm.put(table.get(i).get("fieldKey").toString(),
								Integer.parseInt(table.get(i).get("fieldValue").toString()));
					} else {
						gcm.put(table.get(i).get("fieldKey").toString(),
								table.get(i).get("fieldValue"));
					}
					// Putting the same group object again on each row is harmless, since later
					// rows mutate the object already attached to its parent.
					external_ids.put("gcm", gcm);
				} else {

					if (table.get(i).get("fieldDataType").equals("0")) {
						external_ids.put(table.get(i).get("fieldKey").toString(),
								Integer.parseInt(table.get(i).get("fieldValue").toString()));
					} else {
						external_ids.put(table.get(i).get("fieldKey").toString(),
								table.get(i).get("fieldValue"));
					}
				}

				wholeJson.put("external_ids", external_ids);
			} else if (type.equals("3")) {
				if (table.get(i).get("fieldDataType").equals("0")) {
					others.put(table.get(i).get("fieldKey").toString(),
							Integer.parseInt(table.get(i).get("fieldValue").toString()));
				} else {
					// In the others group only, values of non-int data types are converted with
					// toString before being put.
					others.put(table.get(i).get("fieldKey").toString(),
							table.get(i).get("fieldValue").toString());
				}

				wholeJson.put("others", others);
			} else if (type.equals("1")) {
				if (table.get(i).get("fieldDataType").equals("0")) {
					location.put(table.get(i).get("fieldKey").toString(),
							Integer.parseInt(table.get(i).get("fieldValue").toString()));
				} else {
					location.put(table.get(i).get("fieldKey").toString(),
							table.get(i).get("fieldValue"));
				}

				wholeJson.put("location", location);
			} else if (type.equals("4")) {
				if (table.get(i).get("fieldDataType").equals("0")) {
					dob.put(table.get(i).get("fieldKey").toString(),
							Integer.parseInt(table.get(i).get("fieldValue").toString()));
				} else {
					dob.put(table.get(i).get("fieldKey").toString(),
							table.get(i).get("fieldValue"));
				}

				wholeJson.put("dateOfBirth", dob);
			} else {
				if (table.get(i).get("fieldDataType").equals("0")) {
					wholeJson.put(table.get(i).get("fieldKey").toString(),
							Integer.parseInt(table.get(i).get("fieldValue").toString()));
				} else {
					wholeJson.put(table.get(i).get("fieldKey").toString(),
							table.get(i).get("fieldValue"));
				}

			}
		}
		if (wholeJson.length() > 0) {
			jsonUploader.upload(wholeJson.toString());
		}
	}

	/**
	 * Posts with an empty token, and after a successful response stamps the uploaded rows.
	 */
	private JsonUploader jsonUploader = new JsonUploader() {
		@Override
		public void upload(String json) {

			String token = "";

			sendUserInfo(json, token, new UploadCallback() {
				@Override
				public void onUploaded() {
					// An instance built without a bundle stamps the rows it fetched.
					resendFields(refreshing || userBundle == null);
				}
			});
		}
	};


	/**
	 * Turns the user info json into field rows and stores them.
	 */
	private void saveUserInfo(JSONObject jsonObject) throws JSONException {
		// Reset on each call, so rows from an earlier call are not inserted again.
		pendingValues = new ArrayList<>();
		for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
			String key = iter.next();

			// Every nested group is handled the first time any JSONObject-valued key comes up; the
			// sent flags keep later JSONObject keys in the same pass from adding the groups twice.
			if (jsonObject.get(key) instanceof JSONObject) {

				if (jsonObject.has("external_ids")) {
					JSONObject child = jsonObject.getJSONObject("external_ids");

					if (child.length() > 0 && (!externalIdsSent)) {
						externalIdsSent = true;
						addFieldsOfType(child, 2);

						// The gcm object's token and time become group-2 rows beside the other
						// ids; addFieldsOfType skips the key gcm itself, so the nested object is
						// not stored as a value. An empty token from buildUserInfo is filtered
						// out, leaving only time.
						if (child.has("gcm") && (!gcmSent)) {
							JSONObject gcmChild = child
									.getJSONObject("gcm");
							gcmSent = true;
							addFieldsOfType(gcmChild, 2);
						}
					}
				}

				if (jsonObject.has("others") && (!othersSent)) {
					JSONObject child = jsonObject.getJSONObject("others");

					if (child.length() > 0) {
						othersSent = true;
						addFieldsOfType(child, 3);
					}
				}

				if (jsonObject.has("dateOfBirth") && (!dateOfBirthSent)) {
					JSONObject child = jsonObject.getJSONObject("dateOfBirth");

					if (child.length() > 0) {
						dateOfBirthSent = true;
						addFieldsOfType(child, 4);
					}
				}

				if (jsonObject.has("location") && (!locationSent)) {
					JSONObject child = jsonObject.getJSONObject("location");

					if (child.length() > 0) {
						locationSent = true;
						addFieldsOfType(child, 1);
					}
				}
			} else {
				Object value = jsonObject.get(key);
				// Empty strings and the text "null" are not stored; top-level scalar keys get
				// group code 0.
				if ((!value.equals(""))&&(!value.equals("null"))) {
					FieldValue fieldValue = new FieldValue(typeOf(value), 0,
							key, value, syncClock.getLocalTime(), 0L);
					pendingValues.add(fieldValue.toContentValues());
				}

			}
		}
		for (int i = 0; i < pendingValues.size(); i++) {
			if (pendingValues.get(i).getAsString("fieldType").equalsIgnoreCase("others")) {
				DebugLog.error("bk_test", " user info others field key ==" + pendingValues.get(i).getAsString("fieldKey") + " field value == "
						+ pendingValues.get(i).getAsString("fieldValue") + " sync time == " + pendingValues.get(i).getAsString("serverUploadTime") + " upload time ==" + pendingValues.get(i).getAsString("serverUploadTime") );
			}
		}
		// Request 5 comes back in dbCallback and starts the chain. Stored rows are fetched
		// (typeDbFetch), uploaded, and on success resendFields stamps them.
		userInfoDao.insertUserInfo(5, pendingValues, dbCallback);
	}

	/**
	 * Appends one row per key of the group with the given group code, stamped with the clock's
	 * local time; the key gcm is passed over because saveUserInfo adds its contents separately.
	 */
	private void addFieldsOfType(JSONObject jsonObject, int type)
			throws JSONException {

		for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
			String key = iter.next();

			if(key.equals("gcm")){
				continue;
			}
			Object value = jsonObject.get(key);
			if ((!value.equals("" ))&& (!value.equals("null"))) {
				FieldValue fieldValue = new FieldValue(typeOf(value), type, key,
						value, syncClock.getLocalTime(), 0L);
				pendingValues.add(fieldValue.toContentValues());
			}
		}
	}

	/**
	 * Copies a bundle entry only when it is a non-empty String, so an Integer stored under a
	 * string key such as email is dropped.
	 */
	private void putStringIfSet(JSONObject json, String key)
			throws JSONException {
		if (!userBundle.containsKey(key)) {
			return;
		} else if (userBundle.get(key) == null) {
			return;
		} else if (!(userBundle.get(key) instanceof String)) {
			return;
		} else if (userBundle.get(key).equals("")) {
			return;
		}
		json.put(key, userBundle.getString(key));
	}


	/**
	 * Every row gets the same update values, built from the clock's server time after the local
	 * time is refreshed. Without force, rows are matched by bundle key names, with an others
	 * HashMap expanded into its own keys, so that path reads userBundle. With force, each
	 * fetchedValues row is matched by its fieldKey.
	 */
	private void resendFields(boolean force) {
		syncClock.setLocalTime(getCurrentTime());
		valueStore = new FieldValue(syncClock.getServerTime());
		ContentValues values = valueStore.toUploadValues();
		if (!force) {
			for (String name : userBundle.keySet()) {
				if (name.equals("others")) {
					if (userBundle.get("others") instanceof HashMap<?, ?>) {
						for (String otherName : ((HashMap<String, Object>) userBundle
								.getSerializable("others")).keySet()) {
							userInfoDao.updateUserInfo(otherName, typeUpdated,
									values, dbCallback);
						}
					}
				} else {
					userInfoDao.updateUserInfo(name, typeUpdated, values,
							dbCallback);
				}
			}

		} else {
			for (int i = 0; i < fetchedValues.size(); i++) {
				userInfoDao.updateUserInfo(fetchedValues.get(i).getAsString("fieldKey"),
						typeUpdated, values, dbCallback);
			}
		}

	}

	/**
	 * Returns without saving while the bkDemoRun preference is true, which is also its default
	 * when unset, or while the SDK config is disabled.
	 */
	private void buildUserInfo() throws JSONException {

		Preferences preferences = new Preferences(context);
		if (preferences.getBoolean("bkDemoRun", true)) {
			return;
		}

		if (!SdkConfig.getInstance().enabled) {
			return;
		}

		// general fields
		jsonObject = new JSONObject();
		putValidatedInt(jsonObject, "age");
		putValidatedInt(jsonObject, "gender");
		putValidatedInt(jsonObject, "maritalStatus");
		putStringIfSet(jsonObject, "email");

		putStringIfSet(jsonObject, "firstName");
		putStringIfSet(jsonObject, "lastName");
		putStringIfSet(jsonObject, "middleName");
		putStringIfSet(jsonObject, "userName");
		putStringIfSet(jsonObject, "language");
		putStringIfSet(jsonObject, "occupation");
		putValidatedInt(jsonObject, "orientation");
		putStringIfSet(jsonObject, "qualification");
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		putStringIfSet(jsonObject, "phone");

		String carrierName = manager.getNetworkOperatorName();
		jsonObject.put("carrier", carrierName);

		Locale locale = context.getResources().getConfiguration().locale;
		// localeCode holds the Locale object itself, so typeOf gives it data type code 2 when
		// saved.
		jsonObject.put("localeCode", locale);
		jsonObject.put("localeLanguage", locale.getLanguage());
		jsonObject.put("localeCountry", locale.getCountry());

		JSONObject dobObject = new JSONObject();
		putValidatedInt(dobObject, "day");
		putValidatedInt(dobObject, "month");
		putValidatedInt(dobObject, "year");
		JSONObject externalObject = new JSONObject();
		JSONObject gcmObject = new JSONObject();

		// The gcm object is always created, so external_ids is always added; a missing or
		// non-String gcm entry gives an empty token, which saveUserInfo later filters out.
		if (!userBundle.containsKey("gcm")) {
			gcmObject.put("token", "") ;
		} else if (userBundle.getString("gcm") == null) {
			gcmObject.put("token", "") ;
		} else {
			gcmObject.put("token",
					userBundle.get("gcm").toString());
		}
		gcmObject.put("time", TimeUtils.nowUtcMillis());

		externalObject.put("gcm", gcmObject) ;
		putStringIfSet(externalObject, "appuid");
		putStringIfSet(externalObject, "enterpriseuid");

		// social media
		putStringIfSet(externalObject, "facebook");

		putStringIfSet(externalObject, "twitter");
		putStringIfSet(externalObject, "foursquare");
		putStringIfSet(externalObject, "pinterest");
		putStringIfSet(externalObject, "googleplus");
		putStringIfSet(externalObject, "linkedin");

		putStringIfSet(externalObject, "advertisingid");

		JSONObject otherObject = new JSONObject();

		if (userBundle.containsKey("others")) {
			DebugLog.error("bk_test", " user info contains others ");
			// Only a HashMap under others is copied; each of its entries becomes a key in the
			// others group.
			if (userBundle.get("others") instanceof HashMap<?, ?>) {
				for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) userBundle
						.get("others")).entrySet()) {
					otherObject.put(entry.getKey().toString(), entry.getValue());
				}
			}
		}
		DebugLog.error("bk_test", " user info contains others legth" + otherObject.length());
		if (otherObject.length() > 0) {
			jsonObject.put("others", otherObject);
		}
		if (externalObject.length() > 0) {
			jsonObject.put("external_ids", externalObject);
		}
		if (dobObject.length() > 0) {
			jsonObject.put("dateOfBirth", dobObject);
		}

		if (jsonObject.length() > 0) {
			saveUserInfo(jsonObject);
		}
	}

	/**
	 * Accepted ranges are day 1 to 31, month 1 to 12, year 1900 to the current year and age above
	 * 0; any other key, such as gender, maritalStatus or orientation, takes any Integer. A year of
	 * 1899, a month of 13 or a Long age is skipped without error.
	 */
	private void putValidatedInt(JSONObject json, String key)
			throws JSONException {
		int value, max = 0;
		switch (key) {
		case "day":
			max = 31;
			if (!userBundle.containsKey(key)) {
				return;
			} else if (userBundle.get(key) == null) {
				return;
			} else if (!(userBundle.get(key) instanceof Integer)) {
				return;
			} else if (userBundle.get(key).equals("")) {
				return;
			} else if (userBundle.getInt(key) > max || userBundle.getInt(key) <= 0) {
				return;
			}
			value = userBundle.getInt(key);
			break;
		case "month":
			max = 12;
			if (!userBundle.containsKey(key)) {
				return;
			} else if (userBundle.get(key) == null) {
				return;
			} else if (!(userBundle.get(key) instanceof Integer)) {
				return;
			} else if (userBundle.get(key).equals("")) {
				return;
			} else if (userBundle.getInt(key) > max || userBundle.getInt(key) <= 0) {
				return;
			}
			value = userBundle.getInt(key);
			break;
		case "year":
			max = Calendar.getInstance().get(Calendar.YEAR);
			if (!userBundle.containsKey(key)) {
				return;
			} else if (userBundle.get(key) == null) {
				return;
			} else if (!(userBundle.get(key) instanceof Integer)) {
				return;
			} else if (userBundle.get(key).equals("")) {
				return;
			} else if (userBundle.getInt(key) > max || userBundle.getInt(key) <= 1899) {
				return;
			}
			value = userBundle.getInt(key);
			break;
		case "age":
			if (!userBundle.containsKey(key)) {
				return;
			} else if (userBundle.get(key) == null) {
				return;
			} else if (!(userBundle.get(key) instanceof Integer)) {
				return;
			} else if (userBundle.get(key).equals("")) {
				return;
			} else if (userBundle.getInt(key) <= 0) {
				return;
			}
			value = userBundle.getInt(key);
			break;
		default:
			if (!userBundle.containsKey(key)) {
				return;
			} else if (userBundle.get(key) == null) {
				return;
			} else if (!(userBundle.get(key) instanceof Integer)) {
				return;
			} else if (userBundle.get(key).equals("")) {
				return;
			}
			value = userBundle.getInt(key);
			break;
		}

		json.put(key, value);
	}

	private long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * retrieves stored values which need to send over
	 */
	private void loadStoredValues() {
		// the fetched rows arrive in dbCallback
		userInfoDao.getUpdatedUserInfo(typeDbFetch, dbCallback);
	}

	/**
	 * Drives the chain by request id: the insert (5) or typeSyncDone starts a fetch, the fetch
	 * (typeDbFetch) uploads the rows, and the stamp updates (typeUpdated) only log. The status
	 * byte is not read.
	 */
	public DbCallback dbCallback = new DbCallback() {

		@Override
		public void onResult(ArrayList<ContentValues> resultTable, byte status,
				int requestId) {
			if (requestId == typeNone) {
				return;
			}
			switch (requestId) {
			case typeDbFetch: // rows fetched from the database
				DebugLog.error("bk_test", "user info updated values from db =" + resultTable);

				// A null or empty fetch uploads nothing and leaves fetchedValues as it was.
				if (resultTable != null && resultTable.size() > 0) {
					// upload the fetched rows

					fetchedValues = resultTable;
					try {
						sendValuesAsJson(resultTable);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					DebugLog.error("bk_test", "fetch failed");
				}

				break;
			case typeUpdated: // rows updated
				DebugLog.error("bk_test", "user info updated");

				break;
			case typeSyncDone:
			case 5:
				// reload the values that still need to be sent
				loadStoredValues();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Builds a location group from the USER_Location preference and saves it. locationSent stops a
	 * second call on the same instance from storing location again, and an empty preference builds
	 * no group, yet saveUserInfo still calls the insert with request 5, possibly with zero rows.
	 */
	public void sendLocation() throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject locJson = new JSONObject();
		Preferences preferences = new Preferences(context);
		String string = preferences.getString("USER_Location", "");

		if (!TextUtils.isEmpty(string)) {
			// The expected preference format is latitude;longitude;city;state;country, for example
			// "12.5;77.6;A;B;C"; an empty last part is kept as "". Fewer than five parts throws
			// ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws
			// NumberFormatException.
			String[] split = string.split(";", -1);
			locJson = new JSONObject();

			locJson.put("latitude", Double.parseDouble(split[0]));
			locJson.put("longitude", Double.parseDouble(split[1]));
			locJson.put("city", split[2].toString());
			locJson.put("state", split[3].toString());
			locJson.put("country", split[4].toString());

		}
		if (locJson.length() > 0) {
			json.put("location", locJson);
		}

		saveUserInfo(json);

	}
	/**
	 * Skips the save step and goes straight to fetching pending rows; refreshing then makes the
	 * post-upload stamp use the fetched rows rather than bundle keys.
	 */
	public void enableRefresh(){
		this.initialLoad = false;
		refreshing = true;
		loadStoredValues();

	}

}
