/*
 * Wraps one private SharedPreferences file with typed getters and putters. Each put opens an
 * editor and commits it synchronously before returning, and the put overloads forward to putString
 * and putBoolean.
 */
package com.quadavan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings file. Writes are committed at once, so a new instance reads them.
 */
public class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        // Every instance opens this same file name, so values written through one instance are
        // seen by the others in the app.
        prefs = context.getSharedPreferences("QuadaVanPreferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        // commit blocks the calling thread until the write is stored.
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }
}
