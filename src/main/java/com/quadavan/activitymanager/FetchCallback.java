package com.quadavan.activitymanager;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Receives the stored activities that ActivityStore read, or false when the read failed.
 */
public interface FetchCallback {
    void onFetchResult(boolean status, ArrayList<ContentValues> rows);
}
