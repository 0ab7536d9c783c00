/*
 * Hands out one shared AsyncDatabase, built on the first request from the fixed name, version and
 * CREATE_TABLE_STATEMENTS; the DAO classes extend this class to reach it.
 */
package com.quadavan.database;

import android.content.Context;

/**
 * Singleton Class for Database Access.
 */

public class DatabaseManager implements SchemaDefinitions{

    private static final String DB_NAME = "QuadaVan";
    private static final int DB_VERSION = 2;

    private static AsyncDatabase instance = null;

    public DatabaseManager() {
    }

    /**
     * Called to get instance of {@link AsyncDatabase}
     */
    public static AsyncDatabase getInstance(Context context) {
        // Later calls return the cached instance and ignore the context they pass.
        if (instance == null) {
            instance = new AsyncDatabase(context, DB_NAME, DB_VERSION, CREATE_TABLE_STATEMENTS);
        }
        return instance;
    }

}
