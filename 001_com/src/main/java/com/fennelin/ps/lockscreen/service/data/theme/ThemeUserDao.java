/*
 * Keeps per-theme user state in the theme_user table, keyed by the theme file name in enName: a
 * support flag, a download flag and a comment count. Reads go through queryUsers, which turns each
 * row into a ThemeMeta with fromCursor. findByEnName builds on findByColumn, and mapByEnName on a
 * full-table query. Writes are upserts: saveByEnName and saveCommCounts update the row for a name
 * and insert one only when the update changed no rows.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentCountHelper;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 主题用户数据库操作类
 * </p>
 */
public final class ThemeUserDao {

    public static String tableName = "theme_user";

    /**
     * 此方法将根据游标值创建一个新的{@link ThemeMeta}对象.
     */
    private synchronized static ThemeMeta fromCursor(Cursor cursor) {
        // The integer flags become booleans only when they equal exactly 1, so any other stored
        // value reads as false. The comment count column is carried in the time field.
        ThemeMeta target = new ThemeMeta();
        // table field:id
        target.version = DatabaseHelper.getInt(cursor, "id");
        // table field:enName
        target.name = DatabaseHelper.getString(cursor, "enName");
        // table field:isSupported
        target.enabled = DatabaseHelper.getInt(cursor, "isSupported") == 1;
        // table field:isDownloaded
        target.locked = DatabaseHelper.getInt(cursor, "isDownloaded") == 1;
        // comment count column
        target.time =
                DatabaseHelper.getLong(cursor, CommentCountHelper.keyCommentCount);
        return target;
    }

    /**
     * 跟据文件名获取主题信息
     * @param enName 文件名
     */
    public synchronized static ThemeMeta findByEnName(String enName) {
        List<ThemeMeta> result = findByColumn("enName", enName);
        // Returns the first row found for the name, or null when there is none.
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    /**
     * 跟据条件获取主题信息
     * @param fieldName 字段名
     * @param fieldValue 字段名对应的值
     */
    public synchronized static List<ThemeMeta> findByColumn(String fieldName, String fieldValue) {
        // fieldName goes into the SQL as written, while fieldValue is bound as the single
        // argument.
        StringBuffer buf = new StringBuffer();
        buf.append("select * from ");
        buf.append(tableName);
        buf.append(" where ");
        buf.append(fieldName);
        buf.append(" =? ");
        String sql = buf.toString();
        return ThemeUserDao.queryUsers(sql, new String[] {
            fieldValue
        });
    }

    /**
     * 获得所有主题信息
     * @return key为主题文件名，value为主题用户信息
     */
    public synchronized static Map<String, ThemeMeta> mapByEnName() {
        Map<String, ThemeMeta> maps = new HashMap<String, ThemeMeta>();
        StringBuffer buf = new StringBuffer();
        buf.append("select * from ");
        buf.append(tableName);
        String sql = buf.toString();
        // Null args run the query with no parameters, returning every row in the table.
        List<ThemeMeta> list = ThemeUserDao.queryUsers(sql, null);
        // When two rows share a name, the one read later replaces the earlier one in the map.
        for (ThemeMeta mapping : list) {
            maps.put(mapping.name, mapping);
        }
        return maps;
    }

    /**
     * 插入或更新主题
     * @param enName 主题文件名
     * @param contentValues 插入或更新的值
     */
    public synchronized static void saveByEnName(String enName, ContentValues contentValues) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            // updates by enName
            int rowAffected = db.update(tableName, contentValues, "enName=?", new String[] {
                enName
            });
            // if rowAffected<=0,inserts a new row
            if (rowAffected <= 0) {
                // This puts enName into the caller's ContentValues object, which keeps it after
                // the call.
                contentValues.put("enName", enName);
                db.insert(tableName, null, contentValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs without a transaction, so the update and the insert are separate statements.
            DatabaseHelper.close(db, null);
        }
    }

    /**
     * 更新主题评论数
     */
    public static void saveCommCounts(List<ThemeEntity> themes) {
        // Unlike most methods here it is not synchronized, but it opens one transaction covering
        // every theme in the list.
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();
            for (ThemeEntity entity : themes) {
                ContentValues contentValues = new ContentValues();
                // table field:enName
                contentValues.put("enName", entity.enName);
                // comment count column
                contentValues.put(CommentCountHelper.keyCommentCount, entity.commCount);

                // updates by enName
                int rowAffected = db.update(tableName, contentValues, "enName=?", new String[] {
                    entity.enName
                });
                // if rowAffected<=0,inserts a new row
                if (rowAffected <= 0) {
                    db.insert(tableName, null, contentValues);
                }
            }
            // Commits all updates and inserts together. On an exception nothing is committed, the
            // transaction rolls back and the error is only printed. An empty list commits an empty
            // transaction.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.close(db, null);
        }
    }


    /**
     * 根据查询条件查询数据库.
     * 
     * @param sql 查询语句
     * @param args 查询参数
     */
    private synchronized static List<ThemeMeta> queryUsers(String sql, String[] args) {
        Cursor cursor = null;
        // Created before the try, so the result is never null; on an exception it holds only the
        // rows read before the failure.
        List<ThemeMeta> targets = new ArrayList<ThemeMeta>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ThemeMeta tu = fromCursor(cursor);
                targets.add(tu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes both the database handle and the cursor whether the query succeeded or threw.
            DatabaseHelper.close(db, cursor);
        }
        return targets;
    }
}
