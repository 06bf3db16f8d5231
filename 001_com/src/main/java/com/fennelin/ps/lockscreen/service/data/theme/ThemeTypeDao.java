/*
 * Stores and reads ThemeInfo records in the theme_type table. toContentValues and fromCursor map
 * the fields to columns and back, including quality's code in type and both fields of extra in
 * directType and directUrl. queryList runs a raw query and converts each row. saveAll and
 * deleteAll identify rows through uniqueWhereClause and apply a whole list in one transaction;
 * every method is static synchronized on this class.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;

import java.util.ArrayList;
import java.util.List;

public final class ThemeTypeDao {

    public static String tableName = "theme_type";

    /**
     * Identifies one row; saveAll and deleteAll bind the three placeholders, in this order, with
     * quality.code, state and progress.
     */
    public static String uniqueWhereClause = "type=? and themeId=? and themeParentId=?";


    private synchronized static ContentValues toContentValues(ThemeInfo themeInfo) {
        ContentValues values = new ContentValues();
        values.put("themeId", themeInfo.state);
        values.put("themeParentId", themeInfo.progress);
        values.put("type", themeInfo.quality.code);
        values.put("name", themeInfo.name);
        values.put("enName", themeInfo.author);
        values.put("time", themeInfo.size);
        values.put("coverUrl", themeInfo.themeId);
        values.put("description", themeInfo.path);
        values.put("directType", themeInfo.extra.type);
        values.put("directUrl", themeInfo.extra.url);
        return values;
    }


    private synchronized static ThemeInfo fromCursor(Cursor cursor) {
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.state = DatabaseHelper.getInt(cursor, "themeId");
        themeInfo.progress = DatabaseHelper.getInt(cursor, "themeParentId");
        // type holds the quality code written by toContentValues and is turned back into a
        // ThemeQuality through fromCode.
        themeInfo.quality = ThemeQuality.fromCode(DatabaseHelper.getInt(cursor, "type"));
        themeInfo.name = DatabaseHelper.getString(cursor, "name");
        themeInfo.author = DatabaseHelper.getString(cursor, "enName");
        themeInfo.size = DatabaseHelper.getLong(cursor, "time");
        themeInfo.themeId = DatabaseHelper.getString(cursor, "coverUrl");
        themeInfo.path = DatabaseHelper.getString(cursor, "description");
        themeInfo.extra.type = DatabaseHelper.getInt(cursor, "directType");
        themeInfo.extra.url = DatabaseHelper.getString(cursor, "directUrl");
        return themeInfo;
    }

    private synchronized static List<ThemeInfo> queryList(String sql, String[] selectionArgs) {
        List<ThemeInfo> themeDatas = new ArrayList<ThemeInfo>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                themeDatas.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, leaving the caller with the rows read so far.
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }

        return themeDatas;

    }


    /**
     * No ordering is added here, so rows come back in whatever order SQLite yields them.
     */
    public synchronized static List<ThemeInfo> findByColumn(String column, String value) {
        StringBuffer sb = new StringBuffer(ThemeTypeSql.selectAllSql);
        sb.append(" where ");
        sb.append(column + " =? ");
        return queryList(sb.toString(), new String[]{String.valueOf(value)});
    }

    // only the first column/value pair is used
    public synchronized static List<ThemeInfo> findByColumns(String[] columns, String[] values) {
        StringBuffer sb = new StringBuffer(ThemeTypeSql.selectAllSql);
        sb.append(" where ");
        String[] selectionArgs = new String[1];
        for (int i = 0; i <= 0; i++) {
            sb.append(columns[i] + "=? and ");
            selectionArgs[i] = String.valueOf(values[i]);
        }
        // Strips the trailing " and ", so columns {type} gives "select * from theme_type where
        // type=?".
        sb.delete(sb.length() - 5, sb.length());
        return queryList(sb.toString(), selectionArgs);
    }


    /**
     * Upserts each ThemeInfo by deleting any row with the same type, themeId and themeParentId,
     * then inserting a new one. A later duplicate in the list replaces an earlier one. Returns
     * false for an empty list or when anything throws, and in that case none of the list is
     * written.
     */
    public synchronized static boolean saveAll(List<ThemeInfo> itemSessions) {
        if (itemSessions.isEmpty())
            return false;

        boolean result = false;

        SQLiteDatabase db = null;

        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (int i = 0; i < itemSessions.size(); i++) {
                ThemeInfo themeInfo = itemSessions.get(i);
                ContentValues contentValues = toContentValues(themeInfo);

                db.delete(tableName, uniqueWhereClause,
                        new String[]{String.valueOf(themeInfo.quality.code),
                                String.valueOf(themeInfo.state),
                                String.valueOf(themeInfo.progress)}
                );

                db.insert(tableName, null, contentValues);
            }

            // Without this call, endTransaction in finally discards every delete and insert of the
            // batch.
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();

            DatabaseHelper.close(db, null);
        }

        return result;
    }


    /**
     * Deletes each matching row in one transaction, iterating over a copy of the list. Returns
     * false for null or empty input or on any failure, which leaves every row in place.
     */
    public synchronized static boolean deleteAll(List<ThemeInfo> themeInfos) {
        boolean result = false;
        if (themeInfos == null || themeInfos.isEmpty())
            return result;

        List<ThemeInfo> needRemove = new ArrayList<ThemeInfo>(themeInfos);

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (int i = 0; i < needRemove.size(); i++) {
                ThemeInfo themeInfo = needRemove.get(i);

                db.delete(tableName, uniqueWhereClause,
                        new String[]{String.valueOf(themeInfo.quality.code),
                                String.valueOf(themeInfo.state),
                                String.valueOf(themeInfo.progress)}
                );
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();

            DatabaseHelper.close(db, null);
        }

        return result;

    }
}
