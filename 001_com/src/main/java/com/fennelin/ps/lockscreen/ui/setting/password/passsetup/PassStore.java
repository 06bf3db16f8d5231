/*
 * Saves and loads the lock password. The chosen PassType name is kept in preferences under
 * PASS_TYPE, and the password string is kept in the pass table of PassDbHelper's database.
 * getPassword reads the type from preferences first and then looks up the row for that type, so
 * the two stores must agree. A timestamp is also kept in preferences.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.ps.helper.PrefsHelper;

public final class PassStore {

    public static long timeout = 1000 * 60;

    public static int maxLength = 6;

    /**
     * The type is written before the NONE check, so choosing NONE records it in preferences and
     * leaves the table unchanged. For other types the table is emptied before the insert, leaving
     * one row. A database error is only printed, and the type preference stays written.
     */
    public static void savePassword(PassType type, String result) {
        PrefsHelper.setString("PASS_TYPE", type.name());
        if (type == PassType.NONE)
            return;

        SQLiteDatabase db = null;
        try {
            db = PassDbHelper.openDatabase();

            ContentValues values = new ContentValues();
            values.put("type", type.name());
            values.put("value", result);

            db.execSQL("delete from pass");
            db.insert("pass", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PassDbHelper.closeQuietly(db, null);
        }
    }

    /**
     * Returns null when the type is NONE, when no row matches or when the query fails. If several
     * rows were read, the last one would win, but the primary key allows only one.
     */
    public static String getPassword() {
        String result = null;

        PassType type = getPassType();
        if (type == PassType.NONE)
            return result;

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = PassDbHelper.openDatabase();

            c = db.rawQuery("select * from pass where type=?", new String[]{type.name()});
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PassDbHelper.closeQuietly(db, c);
        }

        return result;
    }

    public static PassType getPassType() {
        String type = PrefsHelper.getStringOrNull("PASS_TYPE");
        // A missing or empty preference means NONE; a stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return TextUtils.isEmpty(type) ? PassType.NONE : PassType.valueOf(type);
    }

    private static final String LOCKSCREEN_PASSWORD_TIME = "LOCKSCREEN_PASSWORD_TIME";

    public static void setPasswordTime(long time) {
        PrefsHelper.setLong(LOCKSCREEN_PASSWORD_TIME, time);
    }

    public static long getPasswordTime() {
        // Passes -1 as the default for when no time has been saved.
        return PrefsHelper.getLong(LOCKSCREEN_PASSWORD_TIME, -1l);
    }

}
