/*
 * Drives the SDK's asynchronous database through DatabaseManager, the DAOs and SessionUpdater.
 * Every result arrives in one shared DbCallback, and status() waits for it on the main looper.
 * Status 0 means success and 1 means failure, as the missing-table test shows.
 * SdkTestSupport.reset before each test clears DatabaseManager's instance, so every test reopens
 * the database.
 */
package com.quadavan.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quadavan.SdkTestSupport;
import com.quadavan.data.FieldValue;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.database.dao.UserInfoDao;
import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.model.InboxMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The SDK's database: outcomes reported to the callbacks, user info rows, inbox rows, the upgrade
 * and the end times given to past sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * result[0] holds the rows from the latest callback and result[1] holds its status byte. Only
     * result[1] is cleared after it is read, so result[0] can still hold rows from an earlier
     * callback.
     */
    private final Object[] result = new Object[2];
    private final DbCallback callback = new DbCallback() {
        @Override
        public void onResult(ArrayList<ContentValues> rows, byte status, int request) {
            result[0] = rows;
            result[1] = status;
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
    }

    private byte status() throws Exception {
        assertTrue("no callback", SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[1] != null;
            }
        }));
        // The status arrives boxed as a Byte. Setting result[1] back to null makes the next
        // status() wait for a new callback instead of reusing this one.
        byte status = (Byte) result[1];
        result[1] = null;
        return status;
    }

    /**
     * Runs the query with request code 9 and requires it to succeed. Null rows count as zero.
     */
    private int rows(String sql) throws Exception {
        DatabaseManager.getInstance(app).query(sql, 9, callback);
        assertEquals(0, status());
        return result[0] == null ? 0 : ((ArrayList<?>) result[0]).size();
    }

    private static ContentValues field(String key, Object value) {
        return new FieldValue(0, 0, key, value, System.currentTimeMillis(), 0L).toContentValues();
    }

    @Test
    public void aFailedQueryAndASingleInsertReportTheirOutcome() throws Exception {
        AsyncDatabase database = DatabaseManager.getInstance(app);
        // Reading a table that does not exist comes back as status 1 through the callback, not as
        // a thrown exception.
        database.query("SELECT * FROM Missing", 1, callback);
        assertEquals(1, status());
        database.insert("UserInfo", field("age", 30), 2, callback);
        assertEquals(0, status());
    }

    @Test
    public void userInfoIsUpdatedInPlaceAndABatchIsAllOrNothing() throws Exception {
        UserInfoDao dao = new UserInfoDao(app);
        dao.insertUserInfo(5, new ArrayList<ContentValues>(Arrays.asList(field("age", 30))), callback);
        assertEquals(0, status());
        // The same key, "age", is inserted a second time under id 5. It must update the existing
        // row: the count below is 1, not 2.
        dao.insertUserInfo(5, new ArrayList<ContentValues>(Arrays.asList(field("age", 30))), callback);
        assertEquals(0, status());
        assertEquals(1, rows("SELECT * FROM UserInfo WHERE fieldKey = 'age'"));
        ContentValues broken = new ContentValues();
        broken.put("noSuchColumn", 1);
        // This batch pairs a valid gender row with a row naming a column that does not exist. The
        // batch fails with status 1, and the gender row is not stored either, so a batch is saved
        // in full or not at all.
        dao.insertUserInfo(5, new ArrayList<ContentValues>(Arrays.asList(field("gender", 1), broken)), callback);
        assertEquals(1, status());
        assertEquals(0, rows("SELECT * FROM UserInfo WHERE fieldKey = 'gender'"));
    }

    @Test
    public void aVersionOneDatabaseIsUpgraded() throws Exception {
        // The databases directory may not exist yet, and openOrCreateDatabase needs its parent
        // directory.
        app.getDatabasePath("QuadaVan").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("QuadaVan"), null);
        // Creates the old UserInfo layout and marks the file as version 1. Opening it through
        // DatabaseManager must then upgrade the table, or inserting the new-style row would fail.
        old.execSQL("CREATE TABLE UserInfo (SessionID TEXT, UserInfoResponse TEXT)");
        old.setVersion(1);
        old.close();
        DatabaseManager.getInstance(app).insert("UserInfo", field("age", 30), 1, callback);
        assertEquals(0, status());
    }

    /**
     * The message id serves as both the group's id and its title. The activity id goes on the
     * group's single message, along with one tag.
     */
    private static InboxGroup group(String messageId, String campaignId, String activityId, String tag) {
        InboxMessage message = new InboxMessage();
        message.setId(activityId);
        message.setActivityData("{}");
        message.setTags(new ArrayList<String>(Arrays.asList(tag)));
        InboxGroup group = new InboxGroup();
        group.setGroupId(messageId);
        group.setCampaignId(campaignId);
        group.setTitle(messageId);
        group.setTimestamp("0");
        group.setMessages(new ArrayList<InboxMessage>(Arrays.asList(message)));
        return group;
    }

    @Test
    public void anActivityStoredUnderTwoMessagesKeepsEachOnesTagAndItsInsertionTime() throws Exception {
        InboxDao dao = new InboxDao(app);
        // Both messages contain activity a1, under different tags. The inserts pass no callback,
        // so only the join query below reports back.
        dao.insertInbox(group("m1", "c1", "a1", "home"), 1, null);
        dao.insertInbox(group("m2", "c2", "a1", "cart"), 1, null);
        dao.getInboxWithActivities(2, callback);
        assertEquals(0, status());
        @SuppressWarnings("unchecked")
        ArrayList<ContentValues> joined = (ArrayList<ContentValues>) result[0];
        assertEquals(2, joined.size());
        for (ContentValues row : joined) {
            // Each joined row must keep the tag of its own message, home for m1 and cart for m2.
            // Its InsertedDate must be within a minute of now, which shows the stored time is the
            // time of insertion.
            assertEquals("m1".equals(row.getAsString("MessageID")) ? "home" : "cart", row.getAsString("ActTag"));
            assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(row.getAsString("InsertedDate"))) < 60000);
        }
    }

    @Test
    public void aPastSessionsOpenEventsEndAtItsLastStartPlusTheDispatchInterval() throws Exception {
        // Marks the current session as "now", so the two rows inserted under "past" belong to a
        // past session.
        new com.quadavan.util.Preferences(app).putString("Session_Event_ID", "now");
        com.quadavan.database.dao.AnalyticsDao events = new com.quadavan.database.dao.AnalyticsDao(app);
        events.insertEvent("start", 1, 102, "", "past", 1000L, false, 1, null);
        events.insertEvent("open", 2, 200, "", "past", 2000L, true, 1, null);
        final boolean[] done = new boolean[1];
        new com.quadavan.session.SessionUpdater(app, events, new com.quadavan.EventCallbacks.CompletionListener() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        }).start();
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        }));
        DatabaseManager.getInstance(app).query("SELECT EndTime FROM Analytics WHERE EventID = 'open'", 9, callback);
        assertEquals(0, status());
        // The open event at 2000 gets EndTime 31000, which is the start row's 1000 plus 30000, the
        // dispatch interval named in the test.
        assertEquals("31000", ((ArrayList<ContentValues>) result[0]).get(0).getAsString("EndTime"));
    }
}
