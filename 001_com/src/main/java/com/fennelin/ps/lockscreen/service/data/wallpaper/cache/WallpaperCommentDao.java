/*
 * Reads and writes wallpaper comments in the wallpaper_comment table through DatabaseHelper's
 * database. Every method is static synchronized on the class, so calls from different threads run
 * one at a time. Each call gets the database, does its work and closes it through
 * DatabaseHelper.close in a finally block. Errors are printed and swallowed: queries return the
 * rows read so far, and saves return false.
 */
package com.fennelin.ps.lockscreen.service.data.wallpaper.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;
import com.fennelin.ps.lockscreen.service.data.badge.BadgeConstants;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperCommentDao {

    /**
     * This field is not final, but SELECT_ALL and SELECT_ORDERED copy its value when the class
     * initializes, so changing it later does not change those strings.
     */
    public static String TABLE_NAME = "wallpaper_comment";
    public static final String SELECT_ALL = "select * from " + TABLE_NAME;
    public static final String SELECT_ORDERED = SELECT_ALL + " order by id desc";

    private static synchronized ContentValues toValues(WallpaperComment wnc) {
        ContentValues cv = new ContentValues();
        cv.put("id", wnc.id);
        cv.put("userIcon", wnc.userIcon);
        cv.put("userName", wnc.userName);
        cv.put("content", wnc.content);
        // The model's useNum is stored in the selectedNum column; queryComments maps it back the
        // same way.
        cv.put("selectedNum", wnc.useNum);
        cv.put("wallpaperId", wnc.wallpaperId);
        cv.put(BadgeConstants.badgeImgKey,wnc.badgeImg);
        return cv;
    }

    private static synchronized List<WallpaperComment> queryComments(String sql) {
        Cursor cursor = null;
        List<WallpaperComment> list = new ArrayList<WallpaperComment>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                WallpaperComment wnc = new WallpaperComment();
                wnc.id = DatabaseHelper.getInt(cursor, "id");
                wnc.userIcon = DatabaseHelper.getString(cursor, "userIcon");
                wnc.userName = DatabaseHelper.getString(cursor, "userName");
                wnc.content = DatabaseHelper.getString(cursor, "content");
                wnc.useNum = DatabaseHelper.getInt(cursor, "selectedNum");
                wnc.wallpaperId = DatabaseHelper.getInt(cursor, "wallpaperId");
                wnc.badgeImg = DatabaseHelper.getString(cursor,BadgeConstants.badgeImgKey);
                list.add(wnc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }
        return list;
    }

    /**
     * 某一壁纸下的评论
     *
     * @param wallpaperId 壁纸id
     * @return 评论
     */
    public static synchronized List<WallpaperComment> findByWallpaper(int wallpaperId) {
        // wallpaperId is an int, so it goes into the SQL as a plain number; "order by id desc"
        // puts the highest comment ids first.
        String sql = SELECT_ALL + " where wallpaperId = " + wallpaperId + " order by id desc";
        return queryComments(sql);
    }

    /**
     * 删除某个壁纸的评论
     *
     * @param wallpaperId 壁纸id
     */
    public static synchronized void deleteByWallpaper(int wallpaperId) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            String sql = "delete from " + TABLE_NAME + " where wallpaperId = " + wallpaperId;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, null);
        }
    }

    /**
     * 批量更新
     */
    public static synchronized boolean saveComments(List<WallpaperComment> list) {
        boolean result = false;
        SQLiteDatabase db = null;
        // A null or empty list returns false without opening the database.
        if (list != null && !list.isEmpty()) {
            try {
                db = DatabaseHelper.getDatabase();
                db.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    WallpaperComment wnc = list.get(i);
                    ContentValues cv = toValues(wnc);
                    // The table has no primary key, so deleting by id before inserting keeps one
                    // row per id; if the list repeats an id, the last entry wins.
                    db.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(wnc.id)});
                    db.insert(TABLE_NAME, null, cv);
                }
                // This is reached only if every row went through, so one exception leaves the
                // transaction unmarked and endTransaction rolls back the whole batch.
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // db stays null when getDatabase throws, and then no transaction was started, so
                // there is nothing to end.
                if (db != null) {
                    db.endTransaction();
                }
                DatabaseHelper.close(db, null);
            }
        }
        return result;
    }
}
