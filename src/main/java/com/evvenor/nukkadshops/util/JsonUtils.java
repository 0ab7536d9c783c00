/*
 * Reads optional fields from org.json objects with fallbacks for missing keys, and turns a flat
 * JSON object into key/description option items.
 */
package com.evvenor.nukkadshops.util;

import com.evvenor.nukkadshops.services.model.OptionItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static String getStringOrEmpty(JSONObject object, String keyName) {
        return object.has(keyName) ? object.optString(keyName) : "";
    }


    /**
     * optInt coerces numeric strings, so "12" gives 12. A present value that cannot be read as a
     * number also gives 0.
     */
    public static int getIntOrZero(JSONObject object, String keyName) {
        return object.has(keyName) ? object.optInt(keyName) : 0;
    }

    /**
     * A key that is present but not an array yields null, not an empty array.
     */
    public static JSONArray getArrayOrEmpty(JSONObject object, String keyName) {
        return object.has(keyName) ? object.optJSONArray(keyName) : new JSONArray();
    }

    /**
     * Each value is stored in its string form, in the order the object's keys iterate.
     */
    public static ArrayList<OptionItem> toAttributeList(JSONObject attributeObject) {
        ArrayList<OptionItem> attributes = new ArrayList<>();

        Iterator<String> it = attributeObject.keys();

        while (it.hasNext()) {
            String key = it.next();

            OptionItem attribute = new OptionItem();
            attribute.setKey(key);
            attribute.setDescription(attributeObject.optString(key));

            attributes.add(attribute);
        }

        return attributes;
    }


}
