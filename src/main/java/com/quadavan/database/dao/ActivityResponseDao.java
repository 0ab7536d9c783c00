/*
 * Reads and writes rows of the ActivityResponses table through the shared AsyncDatabase fetched
 * once in the constructor, with results going to the DbCallback under the caller's requestCode.
 */
package com.quadavan.database.dao;

import android.content.ContentValues;
import android.content.Context;

import com.quadavan.database.AsyncDatabase;
import com.quadavan.database.DatabaseManager;
import com.quadavan.database.DbCallback;
import com.quadavan.util.DebugLog;

public class ActivityResponseDao extends DatabaseManager {

    private AsyncDatabase database = null;

    public ActivityResponseDao(Context context){
        super();
        database = getInstance(context);
    }

    public void getActivityResponses(int requestCode,DbCallback callback) {
        String query = "SELECT * FROM ActivityResponses";

        // Returns every row and column, with no filter or order.
        database.query(query,requestCode,callback);
    }

    public void insertActivityResponse(String actResponse,String sessionId,int requestCode,DbCallback callback){
        ContentValues values = new ContentValues();
        // Each call adds a new row pairing a session id with a response string; nothing here looks
        // for an existing row with the same session.
        values.put("SessionID", sessionId);
        values.put("ActivityResponse", actResponse);
        DebugLog.error("activity respnse ========= ", actResponse);
        database.insert("ActivityResponses", values,requestCode, callback);
    }

}
