/*
 * Runs SQLite reads and writes for the helper's database on one background thread and reports each
 * outcome to a DbCallback through a static Handler. A public method wraps its arguments in a
 * DbRequest and submits a DbTask carrying an op code; query, insert and update also wait for that
 * task to finish. The task opens the database, does its writes inside a transaction, closes the
 * database and posts a DbResult holding the rows, a status (0 for success, 1 for failure) and the
 * request id. The handler then hands these to the callback. The static database field is shared by
 * all instances, and every task except updateRecords sets it back to null when it is done.
 */
package com.quadavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.quadavan.util.DebugLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncDatabase extends QuadaVanDbHelper {

    /**
     * Shared by every instance; each task except updateRecords stores its opened connection here
     * and sets it back to null after closing it.
     */
    public static SQLiteDatabase database;
    /**
     * A single worker thread, so the tasks of one instance run one at a time in the order they
     * were submitted.
     */
    private ExecutorService executor;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first loads
     * AsyncDatabase; callbacks run on that thread, not on the worker.
     */
    private static Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DbResult result;
            // Every message code is handled the same way: a null callback is skipped, otherwise it
            // receives the rows, status and request id. Queries post 0, deletes post 2 and the
            // other writes post 1.
            switch (msg.what) {
                case 0:
                    result = (DbResult) msg.obj;
                    if (result.getCallback() != null) {
                        result.getCallback().onResult(result.getRows(), result.getStatus(), result
                                .getRequestId());
                    }
                    break;
                case 1:
                case 2:
                    result = (DbResult) msg.obj;
                    if (result.getCallback() != null) {
                        result.getCallback().onResult(result.getRows(), result.getStatus(), result
                                .getRequestId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public AsyncDatabase(Context context, String name, int version, String[] databaseSchema) {
        super(context, name, version, databaseSchema);
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Blocks the caller until the query task has finished, yet the result still reaches the
     * callback only through resultHandler. An interruption or a task failure is printed and
     * otherwise ignored.
     */
    public void query(String sql, int requestId, DbCallback callback) {
        DbRequest request = new DbRequest(sql, requestId);
        try {
            executor.submit(new DbTask((byte) 0, request, callback)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same blocking pattern as query, with op code 1. The request has no values list, so
     * exactly one row is inserted.
     */
    public void insert(String table, ContentValues values, int requestId, DbCallback callback) {
        DbRequest request = new DbRequest(table, values, requestId);
        try {
            executor.submit(new DbTask((byte) 1, request, callback)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Op code 2. The where clause is passed with no bind arguments, so any values it compares
     * against must be written into the SQL text.
     */
    public void update(String table, String whereClause, ContentValues values, int requestId, DbCallback
            callback) {
        DbRequest request = new DbRequest(table, whereClause, values, requestId);
        try {
            executor.submit(new DbTask((byte) 2, request, callback)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other public methods, this one returns without waiting for the task. Op code 5
     * runs updateOrInsertValues.
     */
    public void updateOrInsert(String table, ArrayList<ContentValues> valuesList, int requestId, DbCallback
            callback) {
        DbRequest request = new DbRequest(table, valuesList, requestId);
        executor.submit(new DbTask((byte) 5, request, callback));
    }


    /**
     * Holds the inputs for one operation. Each constructor sets only the fields its operation
     * reads and leaves the rest null; the tasks use this to pick a branch, as insertRecord does
     * when it checks for a values list.
     */
    public class DbRequest {
        private String table;
        private String whereClause;
        private ContentValues values;
        private String column;
        private String[] whereArgs;
        private int requestId;
        private String query;
        private ArrayList<ContentValues> valuesList;

        public int getRequestId() {
            return requestId;
        }

        /**
         * Raw SQL for queryRecords; no bind arguments are carried with it.
         */
        public DbRequest(String sql, int requestId) {
            query = sql;
            this.requestId = requestId;
        }

        public DbRequest(String table, ContentValues values, int requestId) {
            this.table = table;
            this.values = values;
            this.requestId = requestId;
        }

        public DbRequest(String table, String whereClause, ContentValues values, int requestId) {
            this.table = table;
            this.whereClause = whereClause;
            this.values = values;
            this.requestId = requestId;
        }

        /**
         * The batch form, read by updateOrInsertValues, replaceRecords, insertAll and
         * updateSessions.
         */
        public DbRequest(String table, ArrayList<ContentValues> valuesList, int requestId) {
            this.table = table;
            this.valuesList = valuesList;
            this.requestId = requestId;
        }

        public String getTable() {
            return table;
        }

        public ArrayList<ContentValues> getValuesList() {
            return valuesList;
        }

        public String getQuery() {
            return query;
        }

        public String getWhereClause() {
            return whereClause;
        }

        public ContentValues getValues() {
            return values;
        }

        /**
         * Read only by deleteRecords, together with getWhereArgs, to build a column IN (...)
         * condition.
         */
        public String getColumn() {
            return column;
        }

        public String[] getWhereArgs() {
            return whereArgs;
        }
    }

    /**
     * Carries one request, its callback and an op code. run dispatches on the code to a method
     * that ends by posting its DbResult to resultHandler.
     */
    private class DbTask implements Runnable {
        private DbRequest request;
        private DbCallback callback;
        /**
         * -1 matches no case in run, so a task left at this default does nothing.
         */
        private byte opType = -1;

        public DbTask(byte opType, DbRequest request, DbCallback callback) {
            this.opType = opType;
            this.request = request;
            this.callback = callback;
        }

        /**
         * Runs the raw SQL on a readable connection. An empty result yields null rows with status
         * 0, so callers must read null as "no rows" rather than as an error. Any exception yields
         * status 1.
         */
        private synchronized void queryRecords() {
            Cursor cursor = null;
            Message msg = new Message();
            msg.what = 0;
            DbResult result;
            try {
                database = getReadableDatabase();
                cursor = database.rawQuery(request.getQuery(), null);
                if (cursor == null || cursor.getCount() == 0) {
                    result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                } else {
                    // cursorToValues builds the rows list from the cursor before finally closes
                    // it.
                    ArrayList<ContentValues> returnValues = cursorToValues(cursor);
                    result = new DbResult(returnValues, (byte) 0, callback, request.getRequestId());
                }
                msg.obj = result;
            } catch (SQLException e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                // Either may be missing when the database cannot be opened or the SQL fails.
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                database = null;
                // Posted after cleanup, so the callback runs only once this query's connection has
                // been closed.
                resultHandler.sendMessage(msg);
            }
        }

        /**
         * Inserts one row, or each row of a values list, inside one transaction.
         * SQLiteDatabase.insert returns -1 on failure instead of throwing, and that return value
         * is what the status check reads.
         */
        private void insertRecord() {
            Message msg = new Message();
            msg.what = 1;
            DbResult result;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                long id = -1;
                if (request.getValuesList() == null) {
                    id = database.insert(request.getTable(), null, request.getValues());
                } else {
                    for (int i = 0; i < request.getValuesList().size(); i++) {
                        ContentValues values = request.getValuesList().get(i);
                        id = database.insert(request.getTable(), null, values);
                    }
                }
                // With a list, only the last insert's id counts: for rows A, B and C, where B
                // returns -1 and C succeeds, the status is still 0.
                if (id != -1) {
                    result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                } else {
                    result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                }
                msg.obj = result;

            } catch (SQLException e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
                database = null;
                resultHandler.sendMessage(msg);
            }

        }

        /**
         * The update count decides the status. Zero matched rows gives status 1 even though
         * nothing threw, and one or more gives status 0.
         */
        private synchronized void updateRecords() {
            Message msg = new Message();
            msg.what = 1;
            // Uses its own connection rather than the shared static one
            SQLiteDatabase database = null;
            DbResult result = null;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                int rows = database.update(request.getTable(), request.getValues(), request.getWhereClause(), null);
                if (rows > 0) {
                    result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                } else {

                    result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                }

                msg.obj = result;
            } catch (SQLException e) {
                DebugLog.error("bk_test", "sqlException ==" + e.getMessage());
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                DebugLog.error("bk_test", "exception ==" + e.getMessage());
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
                resultHandler.sendMessage(msg);
            }

        }

        /**
         * Chooses the condition from what the request holds: whereArgs builds an IN list on
         * getColumn; otherwise the where clause is used; otherwise there is no condition and every
         * row of the table is deleted. The deleted count is not checked, so the status is 0 unless
         * an exception occurs.
         */
        private synchronized void deleteRecords() {
            Message msg = new Message();
            msg.what = 2;
            DbResult result;
            try {
                String s = "\0";
                database = getWritableDatabase();
                database.beginTransaction();
                if (request.getWhereArgs() != null) {
                    // One "?" placeholder per where argument
                    String sql = new String(new char[request.getWhereArgs()
                                                       .length - 1]).replace(s, "?,");
                    // With three where arguments, the two NUL characters become "?,?," and this
                    // final "?" completes "?,?,?". An empty array gives a char array of size -1,
                    // which throws and is reported as status 1.
                    sql += "?";
                    database.delete(
                            request.getTable(),
                            request.getColumn() + " IN (" + sql + ")",
                            request.getWhereArgs());
                } else {
                    if (request.getWhereClause() != null) {
                        database.delete(request.getTable(),
                                request.getWhereClause(), null);
                    } else {
                        database.delete(request.getTable(), null, null);
                    }
                }
                result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                msg.obj = result;

            } catch (SQLException e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                try {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    database.close();
                    database = null;
                    resultHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Replaces each row of the values list, so a row whose unique or primary key matches an
         * existing row overwrites it. replace returns -1 instead of throwing, and that value is
         * not checked, so only an exception gives status 1. No public method in this class submits
         * op code 3.
         */
        private synchronized void replaceRecords() {
            Message msg = new Message();
            msg.what = 1;
            DbResult result;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < request.getValuesList().size(); i++) {
                    ContentValues values = request.getValuesList().get(i);
                    database.replace(request.getTable(), null, values);
                }
                result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                msg.obj = result;
            } catch (SQLException e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
                database = null;
                resultHandler.sendMessage(msg);
            }
        }

        /**
         * Updates each row in place, matched by its fieldKey, and inserts it only when the update
         * matched nothing. For example, a new fieldKey updates 0 rows and is inserted, while an
         * existing fieldKey has its row overwritten.
         */
        private synchronized void updateOrInsertValues() {
            Message msg = new Message();
            msg.what = 1;
            DbResult result;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                long id = -1;
                // A null list leaves id at -1, which reports status 1.
                if (request.getValuesList() != null) {
                    for (int i = 0; i < request.getValuesList().size(); i++) {
                        ContentValues values = request.getValuesList().get(i);

                        String whereClause;
                        String[] whereArgs;
                        // A number is matched by its key alone, so a row that already holds the
                        // same value is updated rather than inserted again.
                        if (values.get("fieldValue") instanceof Integer || values.get("fieldValue") instanceof Long) {
                            whereClause = "fieldKey = ?";
                            whereArgs = new String[]{String.valueOf(values.get("fieldKey"))};
                        } else {
                            // The extra fieldValue != ? condition applies only when the incoming
                            // value is the literal string "fieldValue"; any other string is
                            // matched by its key alone, the same way as a number.
                            if ("fieldValue".equals(values.get("fieldValue"))) {
                                whereClause = "fieldKey = ? AND " + "fieldValue" + " != ?";
                                whereArgs = new String[]{String.valueOf(values.get("fieldKey")),
                                        String.valueOf(values.get("fieldValue"))};
                            } else {
                                whereClause = "fieldKey = ?";
                                whereArgs = new String[]{String.valueOf(values.get("fieldKey"))};
                            }
                        }

                        int rows = database.update(request.getTable(), values, whereClause, whereArgs);
                        if (rows == 0) {
                            id = database.insert(request.getTable(), null, values);
                        } else {
                            id = rows;
                        }
                    }
                }
                // id is the last row's outcome: an updated row count, an inserted row id, or -1
                // for a failed insert.
                if (id != -1) {
                    result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                } else {
                    result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                }
                msg.obj = result;
                // Only a batch that ran to its end is committed; an exception rolls it all back.
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                DebugLog.error("bk_test", "session sqlException ==" + e.getMessage());
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.error("bk_test", "session Exception ==" + e.getMessage());
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                database.endTransaction();
                database.close();
                database = null;
                resultHandler.sendMessage(msg);
            }
        }

        /**
         * Updates each row of the list in place, matching on its SessionID and EventID pair. Rows
         * with no match are not inserted.
         */
        private void updateSessions() {
            Message msg = new Message();
            msg.what = 1;
            DbResult result;
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                if (request.getValuesList() != null) {
                    for (int i = 0; i < request.getValuesList().size(); i++) {
                        ContentValues values = request.getValuesList().get(i);
                        // String.valueOf turns a missing key into the text "null", so such a row
                        // matches only a stored row holding that text.
                        String whereClause = "SessionID = ? AND " + "EventID = ?";
                        String[] whereArgs = new String[]{String.valueOf(values.get("SessionID")),
                                String.valueOf(values.get("EventID"))};
                        DebugLog.error("bk_test", " session updater update query ==" + whereClause);
                        int rows = database.update(request.getTable(), values, whereClause, whereArgs);
                        if (rows > 0) {
                            result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                        } else {
                            result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                        }
                        msg.obj = result;
                    }

                }
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (SQLException e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
                database = null;
                resultHandler.sendMessage(msg);
            }
        }

        /**
         * Inserts every row of the list in one transaction. Inserts that return -1 are not checked
         * and exceptions are not printed, so status 1 comes only from an exception.
         */
        private void insertAll() {
            Message msg = new Message();
            msg.what = 1;
            DbResult result;
            try {
                database = getWritableDatabase();
                database.beginTransaction();

                for (int i = 0; i < request.getValuesList().size(); i++) {
                    ContentValues values = request.getValuesList().get(i);
                    String whereClause = " NOT EXISTS  (SELECT * FROM AdImpressions WHERE AdId = '"
                            + values.get("AdId") + "' AND ImpressionID ='" + values.get("ImpressionID") + "')";
                    database.insert(request.getTable(), null, values);
                }
                result = new DbResult(null, (byte) 0, callback, request.getRequestId());
                msg.obj = result;

            } catch (SQLException e) {
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } catch (Exception e) {
                result = new DbResult(null, (byte) 1, callback, request.getRequestId());
                msg.obj = result;
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
                database = null;
                resultHandler.sendMessage(msg);
            }
        }

        @Override
        public void run() {
            // Codes: 0 query, 1 insert, 2 update, 3 replace, 4 delete, 5 update-or-insert, 6
            // insert all, 7 session update. Any other code posts nothing, so its callback never
            // fires.
            switch (opType) {
                case 0:
                    queryRecords();
                    break;
                case 1:
                    insertRecord();
                    break;
                case 2:
                    updateRecords();
                    break;
                case 3:
                    replaceRecords();
                    break;
                case 4:
                    deleteRecords();
                    break;
                case 5:
                    updateOrInsertValues();
                    break;
                case 6:
                    insertAll();
                    break;
                case 7:
                    updateSessions();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The bundle carried in Message.obj from the worker to resultHandler. Only queries that return
     * rows set rows to a list.
     */
    private class DbResult {
        private ArrayList<ContentValues> rows;
        /**
         * 0 for success and 1 for failure, as every task in this class sets it.
         */
        private byte status;
        private DbCallback callback;
        private int requestId;

        public int getRequestId() {
            return requestId;
        }

        public DbResult(ArrayList<ContentValues> rows, byte status, DbCallback callback, int requestId) {
            this.rows = rows;
            this.status = status;
            this.callback = callback;
            this.requestId = requestId;
        }

        public DbCallback getCallback() {
            return callback;
        }

        public ArrayList<ContentValues> getRows() {
            return rows;
        }

        public byte getStatus() {
            return status;
        }

    }
}
