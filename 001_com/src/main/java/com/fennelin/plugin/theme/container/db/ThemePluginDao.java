/*
 * Stores and reads per-plugin records (English name, Chinese name, version, guide flag) in the
 * plugin table, using the English name as the lookup key. Every public method opens its own
 * writable database through a new helper and closes it, along with any cursor, in a finally block,
 * so no connection is held between calls. Failures are caught and printed, then turned into a
 * null, false or unsuccessful result.
 */
package com.fennelin.plugin.theme.container.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.plugin.theme.container.db.entity.PluginEntity;

public class ThemePluginDao {

    public static String TABLE = ThemePluginDBHelper.TABLE_PLUGIN;

    private static final String KEY = "enname";

    private static synchronized ContentValues getValue(PluginEntity pi) {
        ContentValues v = new ContentValues();
        v.put("enname", pi.enname);
        v.put("chname", pi.chname);
        v.put("version", pi.version);
        // The boolean is stored as 1 or 0, and constructInfo reads only 1 back as true.
        v.put("showGuide", pi.showGuide ? 1 : 0);
        return v;
    }

    private static PluginEntity constructInfo(Cursor cursor) {
        PluginEntity info = new PluginEntity();
        info.enname = getString(cursor, "enname");
        info.chname = getString(cursor, "chname");
        info.version = getInt(cursor, "version");
        info.showGuide = getInt(cursor, "showGuide") == 1 ? true : false;
        return info;
    }

    private static int getInt(Cursor c, String str) {
        return c.getInt(c.getColumnIndex(str));
    }

    private static String getString(Cursor c, String str) {
        return c.getString(c.getColumnIndex(str));
    }

    private static synchronized void closeDB(SQLiteDatabase db, Cursor c) {

        if (db != null)
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static synchronized SQLiteDatabase getDB(Context context) {
        return new ThemePluginDBHelper(context).getWritableDatabase();
    }

    public static PluginEntity getByEnName(Context context, String enname) {
        PluginEntity pi = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getDB(context);
            c = db.query(TABLE, null, KEY + "=?", new String[]{enname}, null, null, null);
            // If several rows share the name, the loop keeps the last one; with no match or an
            // error the result stays null.
            while (c.moveToNext()) {
                pi = constructInfo(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB(db, c);
        }
        return pi;
    }

    public static boolean hasShowGuide(Context context, String enname) {
        boolean showGuide = false;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getDB(context);
            c = db.query(TABLE, null, KEY + "=?", new String[]{enname}, null, null, null);
            // Runs the same query as getByEnName and returns false when no row matches.
            while (c.moveToNext()) {
                PluginEntity pi = constructInfo(c);
                showGuide = pi.showGuide;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB(db, c);
        }
        return showGuide;
    }

    public static boolean save(Context context, PluginEntity pi) {
        boolean suc = true;
        SQLiteDatabase db = null;
        try {
            // A null entity returns false at once; the finally block still runs but has no
            // database to close.
            if (pi == null) {
                return false;
            } else {
                db = getDB(context);
                db.beginTransaction();
                ContentValues v = getValue(pi);
                // Deleting any row with the same English name before inserting, both inside one
                // transaction, makes save replace a record rather than duplicate it.
                db.delete(TABLE, KEY + "=?", new String[]{pi.enname});
                db.insert(TABLE, null, v);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            suc = false;
        } finally {
            // endTransaction runs only when getDB succeeded, since otherwise no transaction was
            // begun; if setTransactionSuccessful was not reached, ending the transaction rolls
            // back the delete.
            if (db != null)
                db.endTransaction();
            closeDB(db, null);
        }
        return suc;
    }

}
