/*
 * Converts an event's key-value map into the argument array sent with it, checking size and
 * required keys first. buildArgs picks a shape by category. Page views and social events put their
 * two required values as strings in slots 0 and 1 and any remaining entries as a JSONObject in
 * slot 2, while other categories yield a single JSONObject. Every shape first passes through
 * sanitize, which rejects keys with non-alphanumeric characters and turns values that are neither
 * String nor Number into text.
 */
package com.quadavan.util;

import com.quadavan.PayloadException;
import com.quadavan.EventTypes;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayloadBuilder {

	private static Object[] toPageViewArgs(final HashMap<String, Object> map)
			throws PayloadException {
		HashMap<String, Object> newMap = sanitize(map);
		if (newMap == null) {
			return null;
		}
		Object[] newArgs = new Object[newMap.size()];
		// Example: {pageFrom=home, pageTo=cart, id=7} gives ["home", "cart", {"id":7}].
		newArgs[0] = newMap.get("pageFrom").toString();
		newArgs[1] = newMap.get("pageTo").toString();
		newMap.remove("pageFrom");
		newMap.remove("pageTo");
		if (newMap.size() > 0) {
			newArgs[2] = toJson(newMap);
		}
		return newArgs;
	}

	public static Object[] buildArgs(final HashMap<String, Object> map, EventTypes.EventCategory eventCategory)
			throws PayloadException {
		// A null map yields a one-slot array holding null, not an error.
		if (map == null)
			return new Object[1];
		// The limit applies to the byte length of the map's toString text in the platform default
		// charset, not to the JSON that is built.
		if (map.toString().getBytes().length > 2048) {
			throw new PayloadException(
					"Payload invalid. Please refer documentation.");
		}
		if (eventCategory != null
				&& eventCategory == EventTypes.EventCategory.BK_EVENT_PAGEVIEW) {
			if (!(map.containsKey("pageTo") && map.containsKey("pageFrom"))) {
				throw new PayloadException(
						"Payload invalid. Please refer documentation.");
			}
			return toPageViewArgs(map);
		} else if (eventCategory != null
				&& eventCategory == EventTypes.EventCategory.BK_EVENT_SOCIAL) {
			if (!(map.containsKey("network") && map.containsKey("action"))) {
				throw new PayloadException(
						"Payload invalid. Please refer documentation.");
			}
			return toSocialArgs(map);
		} else {
			return toGenericArgs(map);
		}
	}

	private static Object[] toSocialArgs(final HashMap<String, Object> map)
			throws PayloadException {
		HashMap<String, Object> newMap = sanitize(map);
		if (newMap == null) {
			return null;
		}
		Object[] newArgs = new Object[newMap.size()];
		newArgs[0] = newMap.get("network").toString();
		newArgs[1] = newMap.get("action").toString();
		newMap.remove("network");
		newMap.remove("action");
		if (newMap.size() > 0) {
			newArgs[2] = toJson(newMap);
		}
		return newArgs;
	}

	private static Object[] toGenericArgs(final HashMap<String, Object> map)
			throws PayloadException {
		HashMap<String, Object> newMap = sanitize(map);
		// An empty map gives null rather than an empty JSON object.
		if (newMap == null || newMap.isEmpty())
			return null;
		return new Object[] { toJson(newMap) };
	}

	private static JSONObject toJson(final HashMap<String, Object> map) {
		JSONObject jsonObject = new JSONObject();
		for (String key : map.keySet()) {
			Object value = map.get(key);
			try {
				// A value JSONObject rejects, such as a NaN or infinite double, is sent as its
				// text.
				jsonObject.put(key, value);
			} catch (JSONException e) {
				try {
					jsonObject.put(key, String.valueOf(value));
				} catch (JSONException ignored) {
				}
			}
		}
		return jsonObject;
	}

	private static HashMap<String, Object> sanitize(
			final HashMap<String, Object> map) throws PayloadException {
		HashMap<String, Object> newMap = new HashMap<String, Object>();
		if (map == null)
			return null;

		for (String key : map.keySet()) {
			Object value = map.get(key);
			// Any character outside ASCII letters and digits, such as an underscore or a space,
			// throws, while an empty key passes.
			Pattern p = Pattern.compile("[^A-Za-z0-9]");
			Matcher m = p.matcher(key);
			if (m.find()) {
				throw new PayloadException(
						"Payload invalid. Special characters not allowed");
			}
			// Anything that is neither String nor Number is sent as its text, so a Boolean becomes
			// "true" or "false" and null becomes "null".
			if (!(value instanceof String || value instanceof Number)) {
				value = String.valueOf(value);
			}
			newMap.put(key, value);
		}

		return newMap;
	}
}
