/*
 * Records analytics events in the Analytics table and app status rows in BKPreferences, sending
 * each statement to the shared AsyncDatabase with the caller's requestCode and DbCallback. An
 * event row is opened by insertEvent and, if timed, closed later by endEvent or completeEvent,
 * which write EndTime. Several writers scope themselves to the current session read from the
 * Session_Event_ID preference. Readers pull a session's rows, its open rows or a count, and
 * deleteEvents removes rows by EventID.
 */
package com.quadavan.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quadavan.database.AsyncDatabase;
import com.quadavan.database.DatabaseManager;
import com.quadavan.database.DbCallback;
import com.quadavan.util.DebugLog;
import com.quadavan.util.Preferences;
import com.quadavan.util.TimeUtils;

public class AnalyticsDao extends DatabaseManager {
    private Context context = null;
    private AsyncDatabase database = null;
    public AnalyticsDao(Context context){
        super();
        this.context = context;
        database = getInstance(context);

    }

    /**
     * Wraps the value in single quotes and doubles any quote inside, so O'Neil becomes 'O''Neil';
     * a null becomes 'null' through String.valueOf.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void endCurrentSession(int requestCode,DbCallback callback){
        // With no stored session the id is empty, so the clause matches only rows whose SessionID
        // is ''. The EndTime IS NULL test leaves events that already ended untouched.
        String currentSessionId = new Preferences(context).getString("Session_Event_ID", "");
        ContentValues values = new ContentValues();
        values.put("EndTime", TimeUtils.nowUtcMillis());
        String whereClause = "SessionID" + "=" + quote(currentSessionId) + " AND " + "EndTime" + " IS NULL";
        database.update("Analytics", whereClause, values,requestCode,callback);
    }

    public void getSessionEvents(int requestCode,DbCallback callback,String sessionId){
        // The subtype is compared as the text '102', matching the string form that insertEvent
        // stores.
        String query = "Select * from Analytics where "+ "EventSubType" + " ='" + "102" + "'"
                + " AND " + "SessionID" + " =" + quote(sessionId);
        database.query(query, requestCode, callback);
    }

    public void insertEvent(String eventId,int eventType,int eventSubType,String event, String sessionId, long timeStamp,boolean isTimedEvent, int requestCode,DbCallback callback){
        ContentValues values = new ContentValues();

        values.put("EventType", String.valueOf(eventType));
        values.put("SessionID", sessionId);
        values.put("EventID", eventId);
        values.put("EventSubType", String.valueOf(eventSubType));
        values.put("StartTime", timeStamp);
        // A timed event leaves EndTime NULL so endEvent or completeEvent can set it later; any
        // other event starts and ends at timeStamp.
        if (isTimedEvent) {
            // do nothing
        } else {
            values.put("EndTime", timeStamp);
        }
        // A null or empty event string leaves out the String column instead of storing empty text.
        if (!TextUtils.isEmpty(event)) {
            values.put("String", event);
        }

        database.insert("Analytics", values,requestCode,callback);
    }

    public void endEvent(String eventId,int requestCode,DbCallback callback){
        ContentValues values = new ContentValues();
        String currentSessionId = new Preferences(context).getString("Session_Event_ID", "");
        // Unlike completeEvent, this has no EndTime IS NULL test, so a second call overwrites an
        // earlier end time.
        String whereClause = "SessionID" + "=" + quote(currentSessionId) + " AND " + "EventID" + "=" + quote(eventId);
        values.put("EndTime", TimeUtils.nowUtcMillis());
        database.update("Analytics", whereClause, values,requestCode,callback);

    }
    public void updateEvent(String query,int requestCode,DbCallback callBack,ContentValues values){
        // The query argument is used verbatim as the WHERE clause, so the caller must quote any
        // values in it.
        database.update("Analytics",query,values,requestCode,callBack);
    }

    public void completeEvent(String eventId,String eventString,int requestCode,DbCallback callback){
        ContentValues values = new ContentValues();
        String currentSessionId = new Preferences(context).getString("Session_Event_ID", "");
        values.put("String", eventString);
        values.put("EndTime", TimeUtils.nowUtcMillis());
        // Only rows still open are changed, so calling this after endEvent leaves the string and
        // the end time as they were.
        String whereClause = "SessionID" + "=" + quote(currentSessionId) + " AND " + "EventID" + "=" + quote(eventId)
                + " AND " + "EndTime" + " IS NULL";
        database.update("Analytics", whereClause, values,requestCode,callback);

    }
    public void insertPreference(String appId,String ownerId,String appUpdatedStatus,int requestCode,DbCallback callback){
        ContentValues values = new ContentValues();
        values.put("AppId", appId);
        values.put("OwnerId", ownerId);
        values.put("AppStatus", appUpdatedStatus);
        database.insert("BKPreferences", values,requestCode, callback);

    }
    public void querySessionEvents(boolean isDataForAllTimedEvents, String sessionId, final int noOfEvents, int requestCode, DbCallback callBack){
        String query=null;
        // With the flag set, only the session's finished events are returned; in both forms
        // noOfEvents is appended as the LIMIT with no ORDER BY.
        if (isDataForAllTimedEvents) {
            query = "SELECT * FROM " + "Analytics" + " WHERE " + "SessionID" + " = " + quote(sessionId) + " AND " + "EndTime" + " is NOT NULL " + "LIMIT " + noOfEvents;
        } else {
            query = "SELECT * FROM " + "Analytics" +
                    " WHERE " + "SessionID" + " = " + quote(sessionId) + " limit " + noOfEvents;
        }
        database.query(query,requestCode,callBack);

    }
    public void getDistinctSessionIds(int requestCode,DbCallback callback){
        String sessionIdQuery = "Select DISTINCT SessionID from Analytics";
        database.query(sessionIdQuery, requestCode, callback);
    }
    public void getOpenEvents(int requestCode,DbCallback callback,String sessionId) {
        String selectQuery=null;
        // An event counts as open when EndTime is NULL or empty text.
        selectQuery = "Select * from Analytics where "+ "SessionID" + " =" + quote(sessionId) + " AND ( EndTime IS NULL OR EndTime ='')";
        database.query(selectQuery, requestCode, callback);
    }

    public void deleteEvents(String eventIds,int requestCode,DbCallback callback) {
        // eventIds is spliced in as written, so it must already be a comma-separated list of
        // quoted ids, such as 'a','b'.
        String deleteQuery="Delete from Analytics WHERE EventID IN (" + eventIds + ")";
        DebugLog.debug("bk_test","session packet events" + eventIds);
        database.query(deleteQuery,requestCode,callback);
    }
    public void clearPreferences(int requestCode,DbCallback callback) {
        String deleteQuery = "DELETE FROM " + "BKPreferences" + "";
        database.query(deleteQuery,requestCode,callback);
    }
    public void getPreferences(int requestCode,DbCallback callback){
        String selectQuery = "SELECT * FROM " + "BKPreferences" + "";

        database.query(selectQuery, requestCode, callback);
    }
    public void countEvents(int requestCode,DbCallback callback){
        // count() with no argument counts all rows and gives back a single one-column row.
        final String selectQuery = "Select count() from Analytics";

        database.query(selectQuery, requestCode, callback);

    }

}
