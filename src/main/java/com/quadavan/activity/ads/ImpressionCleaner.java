/*
 * Deletes one ad impression record through AdDao, whose result arrives in a callback. The callback
 * only logs and ignores the status and rows, so a failed delete goes unnoticed here.
 */
package com.quadavan.activity.ads;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.DbCallback;
import com.quadavan.database.dao.AdDao;
import com.quadavan.util.DebugLog;

import java.util.ArrayList;

public class ImpressionCleaner {

    private AdDao database = null;

    public ImpressionCleaner(Context context) {
        database = new AdDao(context);
    }

    public void deleteImpressions(String adId, String impressionId) {
        database.deleteAdImpression(adId, impressionId, 101, new DbCallback() {
            @Override
            public void onResult(ArrayList<ContentValues> result, byte status, int requestId) {
                DebugLog.error("bk_test", " ads module impressions deleted ");
            }
        });
    }
}
