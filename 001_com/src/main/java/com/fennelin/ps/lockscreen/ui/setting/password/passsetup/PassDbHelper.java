/*
 * Opens the SQLite file that holds the saved password, a single table keyed by type with one value
 * column. openDatabase builds a new helper on the application context and returns a writable
 * handle. The caller passes that handle to closeQuietly when finished. The table is created the
 * first time the file is opened.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.AppContext;

public final class PassDbHelper extends SQLiteOpenHelper {

    /**
     * type is the primary key, so the table holds at most one row per PassType name.
     */
    public static final String SQL_PASS_TABLE = new StringBuffer()
            .append("CREATE TABLE IF NOT EXISTS [pass] ( \n")
            .append("[type] VARCHAR PRIMARY KEY,\n")
            .append("[value] VARCHAR\n")
            .append(") \n")
            .toString();

    public static final String DATABASE_NAME = "pass.db";
    public static final int DATABASE_VERSION = 1;

    private PassDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return new PassDbHelper(AppContext.getContext()).getWritableDatabase();
    }

    /**
     * Each argument is closed in its own try, so a failure on one still lets the other close; null
     * arguments are skipped and exceptions are only printed.
     */
    public static synchronized void closeQuietly(SQLiteDatabase db, Cursor c) {
        try {
            if (db != null)
                db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (c != null)
                c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_PASS_TABLE);
    }

    /**
     * Does nothing when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
