package com.quadavan.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to convert the args of an event to JSON.
 **/
class EventParams {
	/**
	 * Converts an argument list to a json-based set of parameters.
	 * 
	 * @param args
	 *            Arguments
	 * @return extras as json object string
	 */
	public static String toJsonParams(Object[] args) {

		JSONObject extras = new JSONObject();

		// Null or empty input gives "{}" with no padding.
		if ((args != null) && (args.length > 0)) {

			String key;
			Object value;
			int numArgs = args.length;
			int i;
			for (i = 0; i < numArgs; i++) {
				try {
					if (args[i] != null) {
						key = "param" + (i + 1);
						value = args[i];
					} else {
						key = "param" + (i + 1);
						value = JSONObject.NULL;
					}
					extras.put(key, value);
				} catch (JSONException e) {
					// ignore
				}
			}
			int counter = -1;
			// Pads with nulls up to param8. With 3 args, counter starts at 3 and the pre-increment
			// fills param4 through param8; more than eight args are kept whole.
			if (numArgs < 8) {
				counter = numArgs;
				while (++counter <= 8) {
					try {
						extras.put("param" + counter, JSONObject.NULL);
					} catch (JSONException e) {
						// ignore
					}
				}
			}

		}
		return extras.toString();
	}

}
