/*
 * Stores inbox groups and reads them back: insertInbox writes one Inbox row per group, one
 * Activities row per message and one ActivityTags row per tag, tying each tag to its activity
 * through a random ActSLNo. Other calls mark groups or activities read, replace activity data,
 * delete aged groups, and read the tables back through inner joins or single-table selects. Every
 * statement goes to the shared AsyncDatabase, with results returning through the DbCallback.
 */
package com.quadavan.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.database.AsyncDatabase;
import com.quadavan.database.DatabaseManager;
import com.quadavan.database.DbCallback;
import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.model.InboxMessage;
import com.quadavan.util.DebugLog;
import com.quadavan.util.TimeUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Keeps inbox groups in Inbox, their messages in Activities and each message's tags in
 * ActivityTags, linked by MessageID and ActID.
 */
public class InboxDao extends DatabaseManager {
    private AsyncDatabase database = null;
    /**
     * Counts insertInbox calls across all instances and is used only in log output.
     */
    private static int insertCount=0;

    public InboxDao(Context context){
        super();
        database = getInstance(context);
    }

    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    public void deleteExpiredInbox(int requestCode,DbCallback callback){
        // Date is compared against the unquoted number from TimeUtils.fiveDaysAgoMillis(), the
        // same cutoff AdDao uses.
        String deleteQuery = "DELETE FROM " + "Inbox" + " WHERE " + "Date" + " < " +TimeUtils.fiveDaysAgoMillis();
        database.query(deleteQuery, requestCode, callback);
    }

    public void insertInbox(InboxGroup pushMessageGroup, int requestCode,DbCallback callback) {
        insertCount++;
        DebugLog.error("bk_test", "inbox module insert into inbox " + insertCount);
        ContentValues values = new ContentValues();
        values.put("Date", pushMessageGroup.getTimestamp());
        values.put("MessageID", pushMessageGroup.getGroupId());
        values.put("Title", pushMessageGroup.getTitle());
        values.put("MsgStatus", pushMessageGroup.getStatus());
        values.put("InsertedDate", String.valueOf(TimeUtils.nowUtcMillis()));
        // Only this group insert carries requestCode; the activity and tag inserts below reuse the
        // same callback with the fixed codes 15467 and 15477.
        database.insert("Inbox", values, requestCode, callback);
        // Insert activities
        ArrayList<InboxMessage> pushMessages = pushMessageGroup.getMessages();
        DebugLog.error("bk_test", "inbox module insert into activities size" + pushMessages.size());
        for (int i = 0; i < pushMessages.size(); i++) {
            // fill content value
            DebugLog.error("bk_test", "inbox module insert into activities campaign id ==" + pushMessageGroup.getCampaignId() + " activity id ==" + pushMessages.get(i).getId());
            // The random UUID becomes this activity's ActSLNo and is copied into each of its tags,
            // so the join in getInboxWithActivities pairs tags only with the activity they were
            // stored for, even when two messages share an ActID.
            String rowId = UUID.randomUUID().toString();
            ContentValues activityValues = new ContentValues();
            activityValues.put("ActSLNo", rowId);
            activityValues.put("MessageID", pushMessageGroup.getGroupId());
            activityValues.put("CampaignID", pushMessageGroup.getCampaignId());
            activityValues.put("ActID", pushMessages.get(i).getId());
            activityValues.put("ActType", pushMessages.get(i).getActivityType());
            activityValues.put("ActStatus", pushMessages.get(i).getStatus());
            activityValues.put("ActivityData", pushMessages.get(i).getActivityData());
            database.insert("Activities", activityValues, 15467, callback);
            // Insert activity tags
            if (pushMessages.get(i).getTags() != null && !pushMessages.get(i).getTags().isEmpty()) {
                for (int j = 0; j < pushMessages.get(i).getTags().size(); j++) {
                    DebugLog.error("bk_test", "inbox module insert into activityTags " + i);
                    ContentValues tagValues = new ContentValues();
                    tagValues.put("TagSLNo", UUID.randomUUID().toString());
                    tagValues.put("ActSLNo", rowId);
                    // Appending "" turns the id and each tag into text, and a null becomes "null".
                    tagValues.put("ActID", pushMessages.get(i).getId() + "");
                    tagValues.put("ActTag", pushMessages.get(i).getTags().get(j) + "");
                    database.insert("ActivityTags", tagValues, 15477, callback);
                }
            }

        }
    }
    public void markInboxRead(String messageId,int requestCode,DbCallback callback){
        ContentValues values = new ContentValues();
        // Status is written as the text "2" on every Inbox row with this MessageID.
        values.put("MsgStatus", "2");
        String where = "MessageID"+"=" + quote(messageId);
        database.update("Inbox", where, values,requestCode,callback);
    }
    public void markActivityRead(String actId,String campaignId,int requestCode,DbCallback callback) {
        ContentValues values = new ContentValues();
        values.put("ActStatus", "1");
        // Rows are selected by the ActID and CampaignID pair, so every activity row that shares
        // both is marked, whatever message it belongs to.
        String whereClause = "ActID" + "=" + quote(actId) + " AND " + "CampaignID" + "=" + quote(campaignId);
        database.update("Activities", whereClause, values,requestCode,callback);
    }

    public void getInboxWithActivities(int requestCode,DbCallback callback) {
        // Tags join on the ActSLNo that insertInbox writes, so each stored activity gets its own
        // tags only; an activity with three tags comes back as three rows.
        String selectQuery = "SELECT * FROM " +
                "Inbox" + " inb INNER JOIN " + "Activities" + " act on inb.MessageID = act.MessageID INNER JOIN " + "ActivityTags" + " tags" +
                " on act.ActSLNo = tags.ActSLNo";
             database.query(selectQuery, requestCode, callback);
    }

    public void updateActivityData(InboxGroup pushMessageGroup,int requestCode,DbCallback callback){
        ArrayList<InboxMessage> pushMessages = pushMessageGroup.getMessages();
        // Sends one update per message, keyed by group id, message id and campaign id together; a
        // message with no stored row changes nothing.
        for (int i = 0; i < pushMessages.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("ActivityData", pushMessages.get(i).getActivityData());
            // The log line calls toString() on activityData, so a null value throws before that
            // message's update is sent.
            DebugLog.error("bk_test", "new activity data value ====" + pushMessages.get(i).activityData.toString());
            String query = "MessageID = " + quote(pushMessageGroup.getGroupId()) + " AND ActID = "
                    + quote(pushMessages.get(i).getId()) + " AND CampaignID = " + quote(pushMessageGroup.getCampaignId());
            database.update("Activities", query, values,requestCode,callback);
        }
    }

    public void getInboxMessage(String msgId,int requestCode,DbCallback callback) {
        String selectQuery = "SELECT * FROM " + "Inbox" + " WHERE " + "MessageID" + " = " + quote(msgId);

        database.query(selectQuery, requestCode, callback);
    }

    public void getActivities(String mActivityType, String tag,int requestCode,DbCallback callback) {
        String query=null;
        // Integer.parseInt throws NumberFormatException for text that is not a number, before any
        // query runs. The three branches cover every case: ACTIVITY_ANY with no tag returns all
        // tagged activities, a tag filters on ActTag, and a specific type with no tag filters on
        // ActType.
        if (Integer.parseInt(mActivityType) == ActivityTypes.ActivityType.ACTIVITY_ANY.getCode() && (TextUtils.isEmpty(tag))) {// fetch all the activities
            query = "SELECT * FROM " + "Activities" + " INNER JOIN " + "ActivityTags" + " ON " + "Activities" + ".ActSLNo = " + "ActivityTags" + ".ActSLNo";  // Where clause only if type is not ALL or tag is not empty.
        } else if ((!TextUtils.isEmpty(tag))) {
            if (Integer.parseInt(mActivityType) == ActivityTypes.ActivityType.ACTIVITY_ANY.getCode()) {
                query ="SELECT * FROM " + "Activities" + " INNER JOIN " + "ActivityTags" + " ON " + "Activities" + ".ActSLNo = " + "ActivityTags" + ".ActSLNo"
                        + " WHERE " + "ActivityTags" + ".ActTag = " + quote(tag);
            } else {
                // mActivityType goes in unquoted; parseInt above has already required it to be an
                // integer.
                query = "SELECT * FROM " + "Activities" + " INNER JOIN " + "ActivityTags" + " ON " + "Activities" + ".ActSLNo = " + "ActivityTags" + ".ActSLNo" + " WHERE " + "ActivityTags" + ".ActTag = " + quote(tag) + " AND "
                        + "Activities" + ".ActType" + "=" + mActivityType;
            }
        } else if (Integer.parseInt(mActivityType) != ActivityTypes.ActivityType.ACTIVITY_ANY.getCode()) {
        query = "SELECT * FROM " + "Activities"  +
                " INNER JOIN " + "ActivityTags" + " ON " + "Activities" + ".ActSLNo = " + "ActivityTags" + ".ActSLNo" + " WHERE " + "Activities" + ".ActType" + "=" + mActivityType;

         }

        database.query(query, requestCode, callback);
     }

    public void getActivitiesByMessage(String messageId,int requestCode,DbCallback callback) {
        // Unlike getActivities, this reads Activities alone, so the message's untagged activities
        // are returned too.
        String selectQuery = "SELECT * FROM " + "Activities" + " where MessageID = "  + quote(messageId);
        database.query(selectQuery, requestCode, callback);
    }
}
