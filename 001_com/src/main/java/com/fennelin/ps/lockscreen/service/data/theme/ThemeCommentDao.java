/*
 * Stores and reads ThemeSummary records in the theme_comment table, mapping each field to a
 * CommentFieldKeys column through toContentValues and fromCursor. queryList runs every read and
 * adds newest-first ordering by the time column; the finders build their SQL on
 * ThemeCommentSql.selectAllSql. saveAll and deleteAll treat name plus code as a row's identity and
 * apply a whole list in one transaction. Every method is static synchronized on the class, so
 * calls into this DAO run one at a time.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentFieldKeys;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;

import java.util.ArrayList;
import java.util.List;

public final class ThemeCommentDao {

    public static String tableName = "theme_comment";
    /**
     * queryList looks for this exact text before appending it, so a query never gets the ordering
     * twice.
     */
    public static String orderByClause = " order by " + CommentFieldKeys.keyTime + " desc";

    private synchronized static ContentValues toContentValues(ThemeSummary themeSummary) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CommentFieldKeys.keyId, themeSummary.code);
        contentValues.put(CommentFieldKeys.keyEnName, themeSummary.name);
        // title is stored through toString(), so a null title throws here; inside saveAll that
        // aborts and rolls back the whole batch.
        contentValues.put(CommentFieldKeys.keyContent, themeSummary.title.toString());
        // Booleans are stored as 1 or 0, and fromCursor treats any value other than 1 as false.
        contentValues.put(CommentFieldKeys.keyIsTop, themeSummary.visible ? 1 : 0);
        contentValues.put(CommentFieldKeys.keyDataSources, themeSummary.locked ? 1 : 0);
        contentValues.put(CommentFieldKeys.keyTime, themeSummary.timestamp);
        contentValues.put(CommentFieldKeys.keyIsAdministrator, themeSummary.selected ? 1 : 0);
        contentValues.put(CommentFieldKeys.keyUserName, themeSummary.thumbUrl);
        contentValues.put(CommentFieldKeys.keyUserIcon, themeSummary.previewUrl);
        contentValues.put(CommentFieldKeys.keyBadgeImg, themeSummary.downloadUrl);
        contentValues.put(CommentFieldKeys.keyAtCommId, themeSummary.position);
        contentValues.put(CommentFieldKeys.keyAtUserName, themeSummary.description);
        return contentValues;
    }


    private synchronized static ThemeSummary fromCursor(Cursor cursor) {
        ThemeSummary themeSummary = new ThemeSummary();
        themeSummary.code = DatabaseHelper.getInt(cursor, CommentFieldKeys.keyId);
        themeSummary.name = DatabaseHelper.getString(cursor, CommentFieldKeys.keyEnName);
        themeSummary.title = DatabaseHelper.getString(cursor, CommentFieldKeys.keyContent);
        themeSummary.visible = DatabaseHelper.getInt(cursor, CommentFieldKeys.keyIsTop) == 1;
        themeSummary.locked = DatabaseHelper.getInt(cursor, CommentFieldKeys.keyDataSources) == 1;
        themeSummary.timestamp = DatabaseHelper.getLong(cursor, CommentFieldKeys.keyTime);
        themeSummary.selected = DatabaseHelper.getInt(cursor, CommentFieldKeys.keyIsAdministrator) == 1;
        themeSummary.thumbUrl = DatabaseHelper.getString(cursor, CommentFieldKeys.keyUserName);
        themeSummary.previewUrl = DatabaseHelper.getString(cursor, CommentFieldKeys.keyUserIcon);
        // the literal text "null" is read back as a missing value
        themeSummary.previewUrl = "null".equals(themeSummary.previewUrl) ? null : themeSummary.previewUrl;
        themeSummary.downloadUrl = DatabaseHelper.getString(cursor, CommentFieldKeys.keyBadgeImg);
        themeSummary.position = DatabaseHelper.getInt(cursor, CommentFieldKeys.keyAtCommId);
        themeSummary.description = DatabaseHelper.getString(cursor, CommentFieldKeys.keyAtUserName);
        return themeSummary;
    }

    private synchronized static List<ThemeSummary> queryList(String sql, String[] selectionArgs) {
        // findByColumn already ends with the ordering and is left unchanged, while findByColumns
        // depends on this step to get it.
        if (!sql.contains(orderByClause))
            sql += orderByClause;

        List<ThemeSummary> dataSources = new ArrayList<ThemeSummary>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();

            cursor = db.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext())
                dataSources.add(fromCursor(cursor));
        } catch (Exception e) {
            // The caller gets the rows converted before the failure, possibly an empty list, and
            // no exception.
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }

        return dataSources;
    }

    /**
     * The column name is concatenated into the SQL while the value is bound; String.valueOf turns
     * a null value into the text "null".
     */
    public synchronized static List<ThemeSummary> findByColumn(String column, String value) {
        StringBuffer sb = new StringBuffer(ThemeCommentSql.selectAllSql);
        sb.append(" where ");
        sb.append(column + " =? ");
        sb.append(orderByClause);
        return queryList(sb.toString(), new String[]{String.valueOf(value)});
    }

    /**
     * Uses exactly the first two column/value pairs, so both arrays need at least two entries.
     * With columns {a, b} the loop builds "where a=? and b=? and ", and deleting the last five
     * characters strips the trailing " and ".
     */
    public synchronized static List<ThemeSummary> findByColumns(String[] columns, String[] values) {
        StringBuffer sb = new StringBuffer(ThemeCommentSql.selectAllSql);
        sb.append(" where ");
        String[] selectionArgs = new String[2];
        for (int i = 0; i < 2; i++) {
            sb.append(columns[i] + "=? and ");
            selectionArgs[i] = String.valueOf(values[i]);
        }
        sb.delete(sb.length() - 5, sb.length());
        return queryList(sb.toString(), selectionArgs);
    }

    /**
     * Upserts each summary by deleting the row with the same name and code, then inserting a fresh
     * one. When two summaries in the list share a name and code, the later one wins. Returns false
     * for a null or empty list, or when anything throws.
     */
    public synchronized static boolean saveAll(List<ThemeSummary> themeSummarys) {
        boolean result = false;
        if (themeSummarys == null || themeSummarys.isEmpty())
            return result;

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (int i = 0; i < themeSummarys.size(); i++) {
                ThemeSummary m = themeSummarys.get(i);
                ContentValues contentValues = toContentValues(m);

                db.delete(tableName,
                        CommentFieldKeys.keyEnName + "=?" + " and " + CommentFieldKeys.keyId + "=?",
                        new String[]{m.name, String.valueOf(m.code)}
                );

                db.insert(tableName, null, contentValues);
            }

            // Only this call makes endTransaction commit; if a delete or insert throws first, the
            // whole batch is rolled back.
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
     * Deletes the row matching each summary's name and code in one transaction, iterating over a
     * copy of the list; on any failure none of the deletes are kept.
     */
    public synchronized static boolean deleteAll(List<ThemeSummary> themeSummarys) {
        boolean result = false;
        if (themeSummarys == null || themeSummarys.isEmpty())
            return result;

        List<ThemeSummary> needRemove = new ArrayList<ThemeSummary>(themeSummarys);

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (int i = 0; i < needRemove.size(); i++) {
                ThemeSummary m = needRemove.get(i);
                String whereClause = CommentFieldKeys.keyEnName + "=?" + " and " + CommentFieldKeys.keyId + "=?";
                String[] whereArgs = new String[]{m.name, String.valueOf(m.code)};

                db.delete(tableName, whereClause, whereArgs);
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
