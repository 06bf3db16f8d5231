/*
 * Persists theme mapping rows in the theme_mapping table, each tying a theme quality code and a
 * size value to a theme version and path. replaceMappings is the main write path: it looks up the
 * existing rows for a quality and size through findByColumns, removes them with deleteMappings,
 * then builds new records from the entities and hands them to insertMappings. Reads go through
 * queryMappings, which turns each cursor row into a ThemeRecord with fromCursor, while writes turn
 * records into column values with toValues. Every method except replaceMappings is static
 * synchronized, so those calls serialize on the class.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeRecord;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主题映射数据库操作类
 * </p>
 */
public final class ThemeMappingDao {

    /**
     * ThemeMappingSql builds its select-all statement from this name.
     */
    public static String tableName = "theme_mapping";

    /**
     * 将{@link ThemeRecord}转换为ContentValues
     */
    private synchronized static ContentValues toValues(ThemeRecord source) {

        // Record fields land in columns with different names: version goes to id, path to enName,
        // size to themeId and the quality's code to type. fromCursor reads them back the same way,
        // so the two must change together.
        ContentValues contentValues = new ContentValues();
        // table field:id
        contentValues.put("id", source.version);
        // table field:enName
        contentValues.put("enName", source.path);
        // table field:themeId
        contentValues.put("themeId", source.size);
        // table field:type
        contentValues.put("type", source.mode.code);
        return contentValues;

    }

    /**
     * 此方法将根据游标值创建一个新的{@link ThemeRecord}对象.
     */
    private synchronized static ThemeRecord fromCursor(Cursor cursor) {
        // Reverses toValues, turning the stored integer type code back into a ThemeQuality through
        // fromCode.
        ThemeRecord target = new ThemeRecord();
        // table field:id
        target.version = DatabaseHelper.getInt(cursor, "id");
        // table field:enName
        target.path = DatabaseHelper.getString(cursor, "enName");
        // table field:themeId
        target.size = DatabaseHelper.getInt(cursor, "themeId");
        // table field:type
        target.mode = ThemeQuality.fromCode(DatabaseHelper.getInt(cursor, "type"));
        return target;
    }

    /**
     * 根据查询条件查询数据库.
     * 
     * @param sql 查询语句
     * @param args 查询参数
     */
    private synchronized static List<ThemeRecord> queryMappings(String sql, String[] args) {
        Cursor cursor = null;
        // Created before the try, so the returned list is never null; on any exception it holds
        // only the rows read before the failure, possibly none.
        List<ThemeRecord> targets = new ArrayList<ThemeRecord>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ThemeRecord tu = fromCursor(cursor);
                targets.add(tu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the database handle and the cursor after every query, whether it succeeded or
            // threw.
            DatabaseHelper.close(db, cursor);
        }
        return targets;
    }

    /**
     * 跟据条件获取主题信息
     * @param columns 字段数组
     * @param colsValue 字段对应的值数组
     */
    public synchronized static List<ThemeRecord> findByColumns(String columns[], String[] colsValue) {
        // Column names are written into the SQL as given, and only the values are bound. columns
        // must be non-empty, and colsValue needs at least as many entries as columns.
        StringBuffer buffer = new StringBuffer(ThemeMappingSql.allMappingsSql);
        buffer.append(" where ");
        // values are bound as query arguments instead of being written into the sql
        String[] args = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            buffer.append(columns[i] + "=?" + " and ");
            args[i] = colsValue[i];
        }
        // Drops the trailing " and " (five characters), so for columns {type, themeId} the
        // statement ends in "where type=? and themeId=?".
        buffer = buffer.delete(buffer.length() - 5, buffer.length());
        Logger.debug("lockTheme", "getMappingByColumns..sql=" + buffer);
        return ThemeMappingDao.queryMappings(buffer.toString(), args);
    }


    /**
     * 根据品质值和主题值，保存主题映射记录。
     * 
     * @param quality 主题品质
     * @param size 主题大小
     * @param themes 主题下载信息列表
     */
    public static void replaceMappings(ThemeQuality quality, int size, List<ThemeEntity> themes) {


        // 先清除本地的该主题的所有映射记录
        List<ThemeRecord> oldRecords = ThemeMappingDao.findByColumns(
                new String[]{"type", "themeId"},
                new String[]{String.valueOf(quality.code), String.valueOf(size)});
        // The delete commits in its own transaction before the inserts run in another, so it stays
        // in effect whatever insertMappings returns. When no rows matched, deleteMappings returns
        // false without touching the table.
        ThemeMappingDao.deleteMappings(oldRecords);

        List<ThemeRecord> records = new ArrayList<ThemeRecord>();

        // 保存新的主题映射记录
        ThemeRecord theme;
        // Each entity gives one record, with its id as the version and its enName as the path. The
        // size and quality are the same for every record.
        for (int i = 0; i < themes.size(); i++) {
            ThemeEntity entity = themes.get(i);
            theme = new ThemeRecord();
            // 版本
            theme.version = entity.id;
            // 主题大小
            theme.size = size;
            // 主题路径
            theme.path = entity.enName;
            // 主题品质
            theme.mode = quality;

            records.add(theme);
        }

        // An empty themes list inserts nothing, so the call then only clears the old rows.
        ThemeMappingDao.insertMappings(records);
    }

    /**
     * 批量删除指定记录
     * @param list 列表
     * @return 删除操作是否成功执行
     */
    public synchronized static boolean deleteMappings(List<ThemeRecord> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }

        // Iterates over a copy taken at entry rather than the caller's list.
        List<ThemeRecord> records = new ArrayList<ThemeRecord>(list);
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();
            for (int i = 0; i < records.size(); i++) {
                ThemeRecord audio = records.get(i);
                // A row is matched on the record's type code, size and path, against the type,
                // themeId and enName columns.
                db.delete(tableName, "type=? and themeId=? and enName=?", new String[]{
                        String.valueOf(audio.mode.code), String.valueOf(audio.size),
                        audio.path});
            }
            // All deletes commit together. If any of them throws, this mark is skipped,
            // endTransaction in finally rolls the whole batch back, and false is returned.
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
     * 批量插入主题映射记录
     */
    private synchronized static boolean insertMappings(List<ThemeRecord> records) {
        // Returns false for an empty list without opening the database. records must not be null.
        if (records.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();
            for (int i = 0; i < records.size(); i++) {
                ContentValues values = toValues(records.get(i));
                db.insert(tableName, null, values);
            }
            // Commits every insert of the batch at once; an exception rolls them all back and the
            // method returns false.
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


}
