/*
 * Stores one saved location per user key in the table built by LocationDbHelper, opening a new
 * helper and database on each call and closing it afterwards. Coordinates are written as strings
 * and parsed back as doubles. Both methods catch and print exceptions instead of throwing them.
 */
package com.fennelin.ls.common.module.common.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.AppContext;

public final class LocationDao {

    /**
     * 关闭database和cursor
     */
    private static void closeQuietly(SQLiteDatabase aDatabase, Cursor aCursor) {
        // Closes the database before the cursor, each in its own try so a failure on one still
        // attempts the other; null arguments are skipped.
        if (aDatabase != null) {
            try {
                aDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (aCursor != null) {
            try {
                aCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open read write database
     */
    private SQLiteDatabase openDatabase() {
        // Each call builds a new helper, which creates the table the first time location.db is
        // opened.
        return new LocationDbHelper(this, AppContext.getContext()).getWritableDatabase();
    }

    /**
     * Query location
     */
    public final LocationInfo queryLocation(final String aUserKey) {
        LocationInfo info = null;
        Cursor cursor = null;
        SQLiteDatabase sqlite = null;
        try {
            sqlite = openDatabase();
            cursor = sqlite.rawQuery("select * from location where user=?", new String[] {
                aUserKey
            });
            // If several rows match, the last one wins; with none, info stays null. The changed
            // flag is not stored, so it reads back as false.
            while (cursor.moveToNext()) {
                info = new LocationInfo();
                info.address = cursor.getString(cursor.getColumnIndex("address"));
                info.city = cursor.getString(cursor.getColumnIndex("city"));
                // Coordinates round-trip through String.valueOf and Double.valueOf, so 116.404 is
                // stored as "116.404" and read back as the same double.
                info.longitude = Double.valueOf(cursor.getString(cursor.getColumnIndex("longtitude")));
                info.latitude = Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(sqlite, cursor);
        }
        return info;
    }

    /**
     * Save location
     */
    public final void saveLocation(final String aUserKey, final LocationInfo aInfo) {
        if (aInfo == null)
            return;
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            database.beginTransaction();
            // Deleting before inserting inside one transaction keeps at most one row per user. If
            // any step throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // both the delete and the insert.
            database.delete("location", "user=?", new String[] {
                aUserKey
            });
            ContentValues cv = new ContentValues();
            cv.put("user", aUserKey);
            cv.put("address", aInfo.address);
            cv.put("city", aInfo.city);
            cv.put("longtitude", String.valueOf(aInfo.longitude));
            cv.put("latitude", String.valueOf(aInfo.latitude));
            database.insert("location", null, cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            closeQuietly(database, null);
        }
    }

}
