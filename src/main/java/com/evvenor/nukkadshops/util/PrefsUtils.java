/*
 * Reads and writes typed values in one private SharedPreferences file named
 * NukkadShopSharedPreferences. Every setter does nothing for a null context and every getter then
 * returns its default, so callers need no null checks.
 */
package com.evvenor.nukkadshops.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsUtils {

    private static String prefsName = "NukkadShopSharedPreferences";

    /**
     * Each call asks the Context for the file by the same name, so all methods share one store.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk synchronously on the calling thread, and its success result is
     * discarded.
     */
    public static void setFloat(Context context, String key, float value) {
        if(context!=null)
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void setInt(Context context, String key, int value) {
        if(context!=null)
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if(context!=null)
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void setString(Context context, String key, String value) {
        if(context!=null)
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void setStringSet(Context context, String key, Set<String> value) {
        if(context!=null)
        getPrefs(context).edit().putStringSet(key, value).commit();
    }

    /**
     * Returns false for a null context, whatever the file holds.
     */
    public static boolean contains(Context context, String key) {
        return context == null ? false : getPrefs(context).contains(key);
    }

    /**
     * A key written with a different type throws ClassCastException. Keys such as cartcount,
     * stored by setFloat in CartUtils, must therefore be read back with getFloat.
     */
    public static float getFloat(Context context, String key, float defValue) {
        return context == null ? defValue : getPrefs(context).getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context == null ? defValue : getPrefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return context == null ? defValue : getPrefs(context).getString(key, defValue);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValues) {
        return context == null ? defValues : getPrefs(context).getStringSet(key, defValues);
    }



    public static void remove(Context context, String key) {
        if(context!=null)
        getPrefs(context).edit().remove(key).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context == null ? defValue : getPrefs(context).getBoolean(key, defValue);
    }
}
