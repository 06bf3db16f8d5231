/*
 * Stores theme download state in the theme_update table, one row per theme file name held in
 * enName: URL, version, app version, total and downloaded size, download time and type. Each
 * public single-entity write wraps its entity in a one-element list and passes it to a private
 * batch method. That method runs all its writes in one transaction and reports success as a
 * boolean. Reads build their query and hand it to queryUpdates, which maps every column back to a
 * ThemeEntity. Every method but toValues is static synchronized, and toValues is only called from
 * synchronized ones.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主题更新数据库操作类
 * </p>
 * 
 */
public final class ThemeUpdateDao {

    /**
     * Also read by allUpdatesSql below, whose text is fixed when the class initializes.
     */
    public static String tableName = "theme_update";

    /**
     * 查询所有记录的sql
     */
    private static final String allUpdatesSql = "select * from " + tableName;

    /**
     * 根据查询条件查询数据库.
     * 
     * @param sql 查询语句
     * @param args 查询参数
     */
    private synchronized static List<ThemeEntity> queryUpdates(String sql, String[] args) {
        Cursor cursor = null;
        // Created before the try, so callers always get a list; on an exception it holds only the
        // rows read before the failure.
        List<ThemeEntity> targets = new ArrayList<ThemeEntity>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Each column read here is one that toValues writes, so a new column needs an
                // entry in both places.
                ThemeEntity target = new ThemeEntity();
                // id:table field:id
                target.id = DatabaseHelper.getInt(cursor, "id");
                // enName:table field:enName
                target.enName = DatabaseHelper.getString(cursor, "enName");
                // url:table field:url
                target.url = DatabaseHelper.getString(cursor, "url");
                // version:table field:version
                target.version = DatabaseHelper.getInt(cursor, "version");
                // appver:table field:appver
                target.appver = DatabaseHelper.getInt(cursor, "appver");
                // totalSize:table field:totalSize
                target.totalSize = DatabaseHelper.getLong(cursor, "totalSize");
                // downloadedSize:table field:downloadedSize
                target.downloadedSize = DatabaseHelper.getLong(cursor, "downloadedSize");
                // downloadedTime:table field:downloadedTime
                target.downloadedTime = DatabaseHelper.getLong(cursor, "downloadedTime");
                // type:table field:type
                target.type = DatabaseHelper.getString(cursor, "type");
                targets.add(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }
        return targets;
    }

    /**
     * 跟据条件获取主题信息
     * @param column 字段名
     * @param colsValue 字段对应的值
     */
    public synchronized static List<ThemeEntity> findByColumn(String column, String colsValue) {
        // column goes into the SQL as written and must be a real column name; only colsValue is
        // bound. For example, findByColumn("enName", name) runs "select * from theme_update where
        // enName =?".
        String sql = allUpdatesSql + " where " + column + " =?";
        return ThemeUpdateDao.queryUpdates(sql, new String[] {
            colsValue
        });
    }

    /**
     * 更新数据库：当存在该主题信息时，覆盖，否则插入
     */
    public synchronized static boolean replaceEntity(ThemeEntity entity) {
        // A null entity returns false without touching the database.
        if (entity == null) {
            return false;
        }
        List<ThemeEntity> updates = new ArrayList<ThemeEntity>();
        updates.add(entity);
        return ThemeUpdateDao.replaceEntities(updates);
    }

    /**
     * 更新数据库：当存在该主题信息时，覆盖，否则插入
     */
    private synchronized static boolean replaceEntities(List<ThemeEntity> list) {
        // An empty list returns false; list must not be null.
        if (list.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ThemeEntity update = list.get(i);
                ContentValues values = toValues(update);
                // Removes any existing rows with the same enName so the insert that follows stands
                // in for them. Delete and insert share the batch transaction, so a thrown
                // exception undoes both.
                db.delete(tableName, "enName=?", new String[] {
                    update.enName
                });
                db.insert(tableName, null, values);
            }
            // Marking success commits every delete and insert. An exception skips the mark, so
            // endTransaction in finally rolls the batch back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.close(db, null);
        }
        return true;
    }

    /**
     * 按文件名更新主题信息
     */
    public synchronized static boolean updateEntity(ThemeEntity entity) {
        // A null entity returns false without touching the database.
        if (entity == null) {
            return false;
        }
        List<ThemeEntity> updates = new ArrayList<ThemeEntity>();
        updates.add(entity);
        return ThemeUpdateDao.updateEntities(updates);
    }

    /**
     * 批量更新主题
     */
    private synchronized static boolean updateEntities(List<ThemeEntity> list) {
        if (list.isEmpty()) {
            return false;
        }
        // Works on a copy of the list taken at entry.
        list = new ArrayList<ThemeEntity>(list);
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ThemeEntity update = list.get(i);
                ContentValues values = toValues(update);
                // updates by enName
                db.update(tableName, values, "enName=?", new String[] {
                    String.valueOf(update.enName)
                });
            }
            // All updates commit together; an exception rolls them back and returns false.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.close(db, null);
        }
        return true;
    }

    /**
     * 根据文件名删除该条记录
     */
    public synchronized static boolean deleteEntity(ThemeEntity entity) {
        // A null entity returns false without touching the database.
        if (entity == null) {
            return false;
        }
        List<ThemeEntity> updates = new ArrayList<ThemeEntity>();
        updates.add(entity);
        return ThemeUpdateDao.deleteEntities(updates);
    }

    /**
     * 根据文件名删除更新库.
     */
    private synchronized static boolean deleteEntities(List<ThemeEntity> list) {
        if (list.isEmpty()) {
            return false;
        }
        // Works on a copy of the list taken at entry.
        list = new ArrayList<ThemeEntity>(list);
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ThemeEntity update = list.get(i);
                // deletes by enName
                db.delete(tableName, "enName=?", new String[] {
                    update.enName
                });
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.close(db, null);
        }
        return true;
    }

    /**
     * 将{@link ThemeEntity}转换为ContentValues
     */
    private static ContentValues toValues(ThemeEntity target) {

        // Writes each listed entity field to the column of the same name, the inverse of the reads
        // in queryUpdates. Fields not listed here, such as commCount, are not stored in this
        // table.
        ContentValues contentValues = new ContentValues();
        // table field:id
        contentValues.put("id", target.id);
        // table field:enName
        contentValues.put("enName", target.enName);
        // table field:url
        contentValues.put("url", target.url);
        // table field:version
        contentValues.put("version", target.version);
        // table field:appver
        contentValues.put("appver", target.appver);
        // table field:totalSize
        contentValues.put("totalSize", target.totalSize);
        // table field:downloadedSize
        contentValues.put("downloadedSize", target.downloadedSize);
        // table field:downloadedTime
        contentValues.put("downloadedTime", target.downloadedTime);
        // table field:type
        contentValues.put("type", target.type);

        return contentValues;

    }
}
