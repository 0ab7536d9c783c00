/*
 * Reads and writes UserInfo rows keyed by fieldKey on the shared AsyncDatabase, with each result
 * delivered to the caller's DbCallback under its requestCode.
 */
package com.quadavan.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.quadavan.database.AsyncDatabase;
import com.quadavan.database.DatabaseManager;
import com.quadavan.database.DbCallback;
import com.quadavan.util.DebugLog;
import com.quadavan.util.TimeUtils;

import java.util.ArrayList;

public class UserInfoDao extends DatabaseManager {
    private Context context = null;
    private AsyncDatabase database = null;
    public UserInfoDao(Context context){
        super();
        this.context = context;
        database = getInstance(context);

    }

    public void getUpdatedUserInfo(int requestCode,DbCallback callback) {
        // The first test picks rows changed since their last upload. A NULL serverUploadTime makes
        // both comparisons unknown in SQL, so a row that was never uploaded is not selected.
        String userInfoSelectQuery = "select " + "fieldKey" + ", " + "fieldValue" + ", "+"fieldType" + " , " + "fieldDataType" + " from " + "UserInfo" +
                " where " + "(" + "updatedTime" + " > " + "serverUploadTime" + " OR " + "serverUploadTime" + " < " + TimeUtils.fiveDaysAgoMillis() + " )";// also selects entries whose last upload is older than the cutoff
        DebugLog.error("bk_test", " user info get updated values query=" + userInfoSelectQuery);
        database.query(userInfoSelectQuery, requestCode, callback);
    }

    public void insertUserInfo(int requestCode,ArrayList<ContentValues> valuesList,DbCallback callback) {

        // The whole list goes to updateOrInsert in one call under a single requestCode.
        database.updateOrInsert("UserInfo",valuesList,requestCode,callback);
    }

    public void updateUserInfo(String fieldKey,int requestCode,ContentValues values,DbCallback callback){
        // Every row whose fieldKey equals the escaped key gets the given values; a null key
        // becomes the text 'null'.
        String where = "fieldKey" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(fieldKey)) + " ";
           database.update("UserInfo",where,values,requestCode,callback);
    }
}
