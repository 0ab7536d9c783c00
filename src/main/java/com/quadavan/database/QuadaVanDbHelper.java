package com.quadavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * QuadaVanDbHelper contains methods to supply and manage database related functions.
 */

public class QuadaVanDbHelper extends SQLiteOpenHelper implements SchemaDefinitions
{

    /**
     * SQL statements that onCreate runs one by one, in array order, to build the schema.
     */
    private String schemaStatements[];

    /**
     * @param context,dbName,dbVersion,schemaStatements accepts Context,String,int,String[] as its parameters return SQLIte Database Helper
     *
     */

    public QuadaVanDbHelper(final Context context, final String dbName, final int dbVersion, final String[] schemaStatements)
    {
        super(context, dbName, null, dbVersion);
        this.schemaStatements = schemaStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {

        // SQLiteOpenHelper calls onCreate only when the database file is first created, so a
        // change to schemaStatements does not reach existing installs without onUpgrade.
        for(int index=0;index < schemaStatements.length;index++)
        {
            sqLiteDatabase.execSQL(schemaStatements[index]);
        }



    }



    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every open; without it, references declared in the schema are not checked.
        db.execSQL("PRAGMA FOREIGN_KEYS=ON;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

        if (newVersion > oldVersion) {

            // Existing rows get 0 in the new INT columns from DEFAULT 0, while the TEXT columns
            // added below start as NULL.
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo ADD fieldDataType  INT  DEFAULT 0;");
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo ADD fieldType  INT  DEFAULT 0;");
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo ADD fieldKey  TEXT ;");
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo ADD fieldValue  TEXT ;");
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo ADD updatedTime  TEXT ;");
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo ADD serverUploadTime  TEXT ;");
            // SQLite drops one column per statement, and never a table's last one, so the old
            // columns go after the new ones are added.
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo drop column SessionID");
            sqLiteDatabase.execSQL("ALTER TABLE UserInfo drop column UserInfoResponse");

        }

    }

    /**
     * @param cursor accepts Cursor as its parameter return content values from cursor values
     *
     */
    protected ArrayList<ContentValues> cursorToValues(Cursor cursor) {
        // Returns null, not an empty list, when the cursor has no rows, so callers must check for
        // null.
        ArrayList<ContentValues> contentValuesList = null;
        int cursorCount = cursor.getCount();
        if (cursorCount > 0) {
            contentValuesList = new ArrayList<>();
            ContentValues contentValues;
            int attributeIndex;
            String columnName;
            String attribute;
            // Leaves the cursor past the last row and does not close it; the caller owns it.
            cursor.moveToFirst();
            if(cursor.isFirst()) {
                do {
                    int columns = cursor.getColumnCount();
                    contentValues = new ContentValues();
                    for (attributeIndex = 0; attributeIndex < columns; attributeIndex++) {
                        if (cursor.getColumnName(attributeIndex) != null) {
                            if (cursor.getString(attributeIndex) != null) {
                                columnName = cursor.getColumnName(attributeIndex);
                                attribute = cursor.getString(attributeIndex);
                            } else {
                                columnName = cursor.getColumnName(attributeIndex);
                                attribute = "";
                            }
                            contentValues.put(columnName, attribute);
                        }
                    }
                    contentValuesList.add(contentValues);
                } while (cursor.moveToNext());
            }

        }
        return contentValuesList;
    }
}
