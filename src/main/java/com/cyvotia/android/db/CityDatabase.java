/*
 * Opens the SQLite file rrzx.db through one SQLiteOpenHelper shared by all instances. Both DAO
 * classes use it for their reads.
 */
package com.cyvotia.android.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDatabase {

    private static final String TAG = "CityDBHelper";
    private static final String dbName = "rrzx.db";
    private static final int dbVersion = 1; // database version

    /**
     * Static, so the Context passed at the first construction is the one every later instance
     * uses.
     */
    private static OpenHelper helper;
    private SQLiteDatabase database;

    public CityDatabase(Context context) {
        initHelper(context);
    }

    private static
    void initHelper(Context context) {
        if (null == helper) {
            helper = new OpenHelper(context);
        }
    }

    /**
     * Must run before getDatabase, which returns null on a new instance until then.
     */
    public CityDatabase open() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, dbName, null, dbVersion);
        }

        /**
         * Creates no tables, so the area and school queries succeed only if the file already holds
         * them.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

}
