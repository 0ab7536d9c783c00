/*
 * Clears and ages out advertising rows in AdUnit, AdImpressions and AdImages, sending every
 * statement through database.query with the caller's requestCode and DbCallback.
 */
package com.quadavan.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.quadavan.database.AsyncDatabase;
import com.quadavan.database.DatabaseManager;
import com.quadavan.database.DbCallback;
import com.quadavan.util.TimeUtils;

public class AdDao extends DatabaseManager
{
    private AsyncDatabase database = null;

    public AdDao(Context context)
    {
        super();
        database = getInstance(context);
    }

    public void  deleteAdUnits(int requestCode,DbCallback callback)
    {
        String str = "Delete from AdUnit";
        database.query(str,requestCode,callback);

    }
    public void deleteAdImpression(String AdId,String impressionId,int requestCode,DbCallback callback){
        // Both ids pass through sqlEscapeString, so a quote inside them is doubled; a null id
        // becomes the text 'null' through String.valueOf.
        String query = "Delete from "+ "AdImpressions" + " Where " + "AdId" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(AdId)) + " AND " + "ImpressionID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(impressionId));
        database.query(query, requestCode, callback);
    }

    public void getExpiredAdImages(int requestCode,DbCallback callback) {
        // The cutoff is the raw number from TimeUtils.fiveDaysAgoMillis(), appended unquoted, so
        // Date is compared as a number; the same test is used by deleteExpiredAdImages, so this
        // lists exactly the rows that delete would remove.
        String queryString = "SELECT * FROM " + "AdImages" + " WHERE " + "Date" + " < " + TimeUtils.fiveDaysAgoMillis();
        database.query(queryString, requestCode, callback);
    }

    public void deleteExpiredAdImages(int requestCode,DbCallback callback) {
        String deleteQuery = "Delete from "+ "AdImages" + " WHERE " +"Date" +" < " + TimeUtils.fiveDaysAgoMillis();
        database.query(deleteQuery,requestCode,callback);

    }
}
