/*
 * Opens location.db at schema version 1 and, when the database is first created, builds the
 * location table with user, city, address, longtitude and latitude columns, all VARCHAR. The table
 * has no key, so one row per user relies on LocationDao.saveLocation deleting before it inserts.
 */
package com.fennelin.ls.common.module.common.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocationDbHelper extends SQLiteOpenHelper {

    /**
     * 所属的Dao
     */
    final LocationDao dao;

    /**
     * Constructor
     */
    public LocationDbHelper(LocationDao aDao, Context aContext) {
        super(aContext, "location.db", null, 1);
        dao = aDao;
    }

    /**
     * On create
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        final StringBuffer sql = new StringBuffer();

        sql.append("CREATE TABLE [location] ( \n");
        sql.append("[user] VARCHAR,\n");
        sql.append("[city] VARCHAR,\n");
        sql.append("[address] VARCHAR,\n");
        sql.append("[longtitude] VARCHAR,\n");
        sql.append("[latitude] VARCHAR\n");
        sql.append(") \n");

        db.execSQL(sql.toString());
    }

    /**
     * On upgrade
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
