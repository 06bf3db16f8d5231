/*
 * Typed getters and setters over string values. Every value is written as its String.valueOf text
 * together with a type name from ConfigUtil, and parsed back on read. Reads query the "cval"
 * column for one "ckey"; writes send an update with no selection; removal deletes by key. A
 * missing row yields the caller's default. Each call makes a fresh provider round trip, with no
 * caching.
 */
package com.fennelin.ps.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;

/**
 * Settings shared by the main and ":ui" processes. Every read and write goes through
 * ConfigProvider, so both processes see the one row per key in its database; the provider also
 * copies each written value into the per-process ProcessPrefs.
 */
public final class PrefsHelper {

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = read(key);
        // Boolean.parseBoolean is true only for "true" in any case, so a stored "yes" or "1" reads
        // as false, not as defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static void setBoolean(String key, boolean value) {
        write(key, value);
    }

    /** "" when the key is not set. */
    public static String getString(String key) {
        String value = read(key);
        return value == null ? "" : value;
    }

    public static String getStringOrNull(String key) {
        return read(key);
    }

    public static void setString(String key, String value) {
        write(key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /** defValue also stands for a stored value that is not a number. */
    public static int getInt(String key, int defValue) {
        try {
            String value = read(key);
            // A stored "12a", or a number outside int range, throws NumberFormatException and
            // returns defValue.
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void setInt(String key, int value) {
        write(key, value);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        try {
            String value = read(key);
            // Same fallback as getInt: text that cannot be parsed, or is out of long range, gives
            // defValue.
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void setLong(String key, long value) {
        write(key, value);
    }

    public static void removeKey(String key) {
        // ConfigProvider.delete takes the key from the first selection argument.
        resolver().delete(ConfigUtil.CONTENT_URI, "ckey=?", new String[]{key});
    }

    private static String read(String key) {
        // Only the first row is read. A null cursor and an empty result both count as unset.
        Cursor cursor = resolver().query(ConfigUtil.CONTENT_URI, new String[]{"cval"}, "ckey=?",
                new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so that the cursor is released even when getString throws.
            cursor.close();
        }
    }

    /** A null value is stored as a null String, which reads back as unset. */
    private static void write(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("ckey", key);
        values.put("cval", value == null ? null : String.valueOf(value));
        // getTypeName receives the original object, so the type is stored beside the text; for a
        // null value it receives null.
        values.put("type", ConfigUtil.getTypeName(value));
        // No selection is passed; the key travels only in the ckey entry of values.
        resolver().update(ConfigUtil.CONTENT_URI, values, null, null);
    }

    private static ContentResolver resolver() {
        return AppContext.getContext().getContentResolver();
    }
}
