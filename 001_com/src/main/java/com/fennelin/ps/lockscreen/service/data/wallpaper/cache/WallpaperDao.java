/*
 * Stores and reads wallpaper data in SQLite through DatabaseHelper, using a wallpaper table of
 * WallpaperData rows, a wall_paper_log table of setting records, and wall_paper_one_class and
 * wall_paper_one_img tables for classes and their images. Each public method gets a database from
 * DatabaseHelper, works on it, and hands it back to DatabaseHelper in finally. Exceptions are
 * printed and become empty lists, partial lists, null or false instead of reaching the caller.
 * Image rows carry a yyyymmdd day key from currentDateKey in client_create_time: reads return only
 * rows stamped today or later, and saving a class's images deletes its rows from earlier days. Log
 * rows enter with status TYPE_NONE through insertLog, are listed by loadWallpaperLogs, and are
 * marked with updateLogStatus; these three log methods are not synchronized, while the other
 * public methods lock on the class.
 */
package com.fennelin.ps.lockscreen.service.data.wallpaper.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperSetting;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members, so all callers share one set of methods and the one TABLE_NAME value.
 */
public final class WallpaperDao {

    // 壁纸表
    public static String TABLE_NAME = "wallpaper";

    /**
     * Builds "SELECT_ALL where column ='value' order by time desc" and passes it to
     * queryWallpaperList, so results are newest first. The column is inserted as given, while the
     * value has its quotes doubled, e.g. O'Neil becomes 'O''Neil'. A null name goes through
     * StringBuilder.append as the text null, so it matches the literal string null rather than SQL
     * NULL.
     */
    public static synchronized List<WallpaperData> queryWallpapersBy(
            String column, String name) {
        StringBuilder sql = new StringBuilder();
        sql.append(WallpaperSql.SELECT_ALL);
        sql.append(" where ");
        sql.append(column);
        sql.append(" ='");
        // 转义单引号，避免拼接出错误的 SQL
        sql.append(name == null ? null : name.replace("'", "''"));
        sql.append("'  order by time desc");
        return queryWallpaperList(sql.toString());
    }

    /**
     * Runs any raw SQL and maps each row to a WallpaperData. Column names differ from field names:
     * content feeds thumbUrl, model feeds styleType, praiseNum feeds sortOrder and userContent
     * feeds alias. A failure part way through returns the rows read so far, and the result is
     * never null.
     */
    public static synchronized List<WallpaperData> queryWallpaperList(
            String query) {
        List<WallpaperData> mWallpapers = new ArrayList<WallpaperData>();
        Cursor mWallpaperCursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            mWallpaperCursor = db.rawQuery(query, null);

            while (mWallpaperCursor.moveToNext()) {
                WallpaperData wallpaper = new WallpaperData();
                wallpaper.wallpaperId = DatabaseHelper.getInt(mWallpaperCursor, "id");
                wallpaper.name = DatabaseHelper.getString(mWallpaperCursor, "name");
                wallpaper.imageUrl = DatabaseHelper.getString(mWallpaperCursor, "imageUrl");
                wallpaper.thumbUrl = DatabaseHelper.getString(mWallpaperCursor, "content");
                wallpaper.styleType = DatabaseHelper.getInt(mWallpaperCursor, "model");
                wallpaper.sortOrder = DatabaseHelper.getInt(mWallpaperCursor, "praiseNum");
                wallpaper.timestamp = DatabaseHelper.getLong(mWallpaperCursor, "time");
                // Only the stored value 1 counts as favorite; 0 or any other number reads as
                // false.
                wallpaper.favorite = DatabaseHelper.getInt(mWallpaperCursor, "isSupported") == 1;
                wallpaper.alias = DatabaseHelper.getString(mWallpaperCursor, "userContent");
                mWallpapers.add(wallpaper);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the database and cursor go back to
            // DatabaseHelper even when rawQuery throws.
            DatabaseHelper.closeResources(db, mWallpaperCursor);
        }
        return mWallpapers;
    }

    /**
     * 更新日志状态
     */
    public static void updateLogStatus(int id) {
        // Ids of zero or below are ignored without touching the database.
        if (id > 0) {
            SQLiteDatabase db = null;
            try {
                db = DatabaseHelper.getDatabase();
                ContentValues val = new ContentValues();
                // loadWallpaperLogs keeps only rows whose status is TYPE_NONE, so as long as the
                // two constants differ, this change drops the row from later uploads.
                val.put("status", WallpaperSetting.TYPE_LOCK_SCREEN);
                db.update("wall_paper_log", val, "id=?", new String[]{String.valueOf(id)});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseHelper.closeResources(db, null);
            }
        }
    }

    /**
     * 添加壁纸设置日志
     */
    public static void insertLog(WallpaperSetting setting) {
        // A null setting throws inside the try once its fields are read, so the error is printed
        // and no row is inserted.
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            ContentValues val = new ContentValues();
            // The udid column is filled from AppContext.sdkName, and loadWallpaperLogs reads it
            // back into remark.
            val.put("udid", AppContext.sdkName);
            val.put("wall_paper_id", setting.wallpaperId);
            val.put("type", setting.type);
            val.put("source_type", setting.sourceType);
            // New rows start at TYPE_NONE, which is the status loadWallpaperLogs selects on.
            val.put("status", WallpaperSetting.TYPE_NONE);
            val.put("create_time", System.currentTimeMillis());
            db.insert("wall_paper_log", null, val);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, null);
        }
    }

    /**
     * 查找需要提交日志的数据
     */
    public static List<WallpaperSetting> loadWallpaperLogs() {
        // Stays null if getDatabase or the query throws before the list is built, so callers must
        // handle a null return. A failure inside the loop returns the rows already read.
        List<WallpaperSetting> settings = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = DatabaseHelper.getDatabase();
            // Newest logs first, ordered by the millisecond create_time that insertLog writes.
            cur = db.query("wall_paper_log", null, "status=?", new String[]{String.valueOf(WallpaperSetting.TYPE_NONE)}, null, null, "create_time desc");
            settings = new ArrayList<WallpaperSetting>(cur.getCount());
            WallpaperSetting setting = null;
            while (cur.moveToNext()) {
                setting = new WallpaperSetting();
                setting.logId = DatabaseHelper.getInt(cur, "id");
                setting.remark = DatabaseHelper.getString(cur, "udid");
                setting.wallpaperId = DatabaseHelper.getInt(cur, "wall_paper_id");
                setting.type = DatabaseHelper.getInt(cur, "type");
                setting.sourceType = DatabaseHelper.getInt(cur, "source_type");
                // The status column goes into setType, which is how callers see whether
                // updateLogStatus has already run for this row.
                setting.setType = DatabaseHelper.getInt(cur, "status");
                settings.add(setting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, cur);
        }
        return settings;
    }

    /**
     * 按 flag 读取异次元分类，limit 不大于 0 时不限制数量
     */
    public static synchronized List<WallpaperOneClass> getOneClasses(int flag, int limit) {
        // Never null: a failure leaves the classes read so far, possibly without their images
        // attached.
        List<WallpaperOneClass> oneClasses = new ArrayList<WallpaperOneClass>();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = DatabaseHelper.getDatabase();
            cur = db.query("wall_paper_one_class", null, "flag=?", new String[]{String.valueOf(flag)}, null, null, null);
            // moveToNext runs before the limit test. With limit 2, count 1 and 2 add classes, then
            // at count 3 the test fails, giving two classes. A limit of 0 or below reads every row
            // with that flag. The query has no ORDER BY, so which classes fall within the limit
            // follows SQLite's row order.
            for (int count = 1; cur.moveToNext() && (limit <= 0 || count <= limit); count++) {
                oneClasses.add(readOneClass(cur));
            }
            if (!oneClasses.isEmpty()) {
                for (WallpaperOneClass oneClass : oneClasses) {
                    // Reuses the open database before it is released. loadOneImages returns only
                    // images stamped today or later, so a class saved on an earlier day comes back
                    // with an empty list.
                    oneClass.wallpapers = loadOneImages(db, oneClass.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, cur);
        }
        return oneClasses;
    }

    /**
     * 保存分类下所有的壁纸
     */
    public static synchronized boolean saveOneImages(int classId,
                                                     List<WallpaperOneImage> oneImgs) {
        // Same checks as insertOneImages, repeated so invalid input returns false before a
        // database is opened or a transaction begins.
        if (classId < 0) {
            Logger.w("oneClassId is < 0 , oneClassId : " + classId);
            return false;
        }

        if (oneImgs == null || oneImgs.isEmpty()) {
            Logger.w("oneClassId = " + classId + " of wall paper one Img is null!");
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            // Inserts and the delete of older rows in insertOneImages run in one transaction, so
            // they commit together.
            db.beginTransaction();
            boolean isSuccess = insertOneImages(db, classId, oneImgs);
            db.setTransactionSuccessful();
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful was reached and
                // otherwise rolls back, so it must come before the database is closed.
                db.endTransaction();
            }
            DatabaseHelper.closeDatabase(db);
        }

        return false;
    }

    /**
     * True when this image id is already stored for the class with a day key of createTime or
     * later, i.e. already saved today. A query failure returns false, which makes the caller
     * insert the row.
     */
    private static boolean hasOneImage(SQLiteDatabase db, int oneClassId, int id, int createTime) {
        Cursor cursor = null;
        try {
            cursor = db.query("wall_paper_one_img", null, "id=? and one_class_id=? and client_create_time>=?",
                    new String[]{String.valueOf(id), String.valueOf(oneClassId), String.valueOf(createTime)}, null,
                    null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(null, cursor);
        }
        return false;
    }

    /**
     * Runs inside the caller's transaction and never opens or closes the database. Each image gets
     * classId set on the caller's object. Images already stamped today are skipped, and the rest
     * are inserted with today's key. Class rows from earlier days are then deleted. Example: image
     * 7 stored yesterday fails hasOneImage, is inserted again with today's key, and the old row is
     * removed by the delete.
     */
    private static boolean insertOneImages(SQLiteDatabase db, int oneClassId,
                                           List<WallpaperOneImage> oneImgs) {
        if (oneClassId < 0) {
            Logger.w("oneClassId is < 0 , oneClassId : " + oneClassId);
            return false;
        }

        if (oneImgs == null || oneImgs.isEmpty()) {
            Logger.w("oneClassId = " + oneClassId + " of wall paper one Img is null!");
            return false;
        }

        // Computed once so every row written in this call shares one key, even if the clock passes
        // midnight during the loop.
        int createTime = currentDateKey();

        try {
            for (WallpaperOneImage img : oneImgs) {
                img.classId = oneClassId;
                if (!hasOneImage(db, img.classId, img.id, createTime)) {
                    ContentValues value = new ContentValues();
                    value.put("id", img.id);
                    value.put("image_url", img.imageUrl);
                    value.put("mid_image_url", img.midImageUrl);
                    value.put("small_image_url", img.smallImageUrl);
                    value.put("orders", img.orders);
                    value.put("one_class_id", img.classId);
                    value.put("create_time", img.createTime);
                    value.put("client_create_time", createTime);
                    db.insert("wall_paper_one_img", null, value);
                }
            }

            // Its own try keeps a failed delete from turning the result false. The inserts stay in
            // place and only stale rows are left behind.
            if (oneClassId >= 0) {
                if (createTime < 0)
                    createTime = currentDateKey();
                try {
                    db.delete("wall_paper_one_img", "one_class_id=? and client_create_time<?", new String[]{
                            String.valueOf(oneClassId),
                            String.valueOf(createTime)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }

    /**
     * Removes every image of the class whatever its day key. The class row in wall_paper_one_class
     * is left untouched.
     */
    public static synchronized void deleteOneImages(int oneClassId) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.delete("wall_paper_one_img", "one_class_id=?", new String[]{String.valueOf(oneClassId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, null);
        }
    }

    /**
     * 读取异次元分类下的壁纸
     */
    public static synchronized List<WallpaperOneImage> getOneImages(
            int oneClassId) {
        // Negative ids return an empty list without opening the database. A failure in getDatabase
        // also yields an empty list, never null.
        List<WallpaperOneImage> oneImgs = null;

        if (oneClassId < 0) {
            return new ArrayList<WallpaperOneImage>(0);
        }

        oneImgs = new ArrayList<WallpaperOneImage>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();

            oneImgs = loadOneImages(db, oneClassId);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, null);
        }
        return oneImgs;
    }

    /**
     * Works on the caller's open database and releases only its own cursor, so callers can keep
     * using db afterwards. Only rows whose client_create_time is today's key or later are
     * returned, in SQLite's order. orders is read into each image but not used for sorting.
     */
    private static List<WallpaperOneImage> loadOneImages(SQLiteDatabase db, int oneClassId) {
        if (oneClassId < 0) {
            return new ArrayList<WallpaperOneImage>(0);
        }

        List<WallpaperOneImage> oneImgs = new ArrayList<WallpaperOneImage>();
        Cursor cur = null;
        try {
            cur = db.query("wall_paper_one_img", null, "one_class_id = ? and client_create_time>=?",
                    new String[]{String.valueOf(oneClassId), String.valueOf(currentDateKey())}, null, null, null);
            while (cur.moveToNext()) {
                WallpaperOneImage img = new WallpaperOneImage();
                img.id = DatabaseHelper.getInt(cur, "id");
                img.imageUrl = DatabaseHelper.getString(cur, "image_url");
                img.midImageUrl = DatabaseHelper.getString(cur, "mid_image_url");
                img.smallImageUrl = DatabaseHelper.getString(cur, "small_image_url");
                img.orders = DatabaseHelper.getInt(cur, "orders");
                img.classId = DatabaseHelper.getInt(cur, "one_class_id");
                img.createTime = DatabaseHelper.getLong(cur, "create_time");
                oneImgs.add(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(null, cur);
        }
        return oneImgs;
    }

    /**
     * 保存壁纸
     */
    public static synchronized boolean saveWallpaper(WallpaperData wallpaper) {
        if (wallpaper == null) {
            return false;
        }
        List<WallpaperData> temp = new ArrayList<WallpaperData>();
        temp.add(wallpaper);
        return updateWallpapers(temp);
    }

    /**
     * 插入壁纸数据
     */
    public static synchronized boolean insertWallpapers(List<WallpaperData> wallpapers) {
        // Checked before the try, so a null list throws to the caller instead of returning false.
        if (wallpapers.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (int i = 0; i < wallpapers.size(); i++) {
                WallpaperData wallpaper = wallpapers.get(i);
                ContentValues values = toContentValues(wallpaper);
                // Deleting by id before inserting makes each entry replace any stored row with
                // that id. Inside the transaction, a later duplicate in the list overwrites an
                // earlier one.
                db.delete(TABLE_NAME, "id=?",
                        new String[]{String.valueOf(wallpaper.wallpaperId)});
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.closeResources(db, null);
        }
        return true;
    }

    /**
     * 根据类型保存异次元壁纸集合
     */
    public static synchronized boolean saveOneClasses(List<WallpaperOneClass> oneClasses, int type) {
        // All rows share one day key taken before the transaction starts. A null list throws
        // inside the try and is rolled back, returning false.
        SQLiteDatabase db = null;
        int currentDate = currentDateKey();
        try {
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (WallpaperOneClass oneClass : oneClasses) {
                // Images are written first with the same database and transaction. Their boolean
                // result is ignored, so a class with no images still gets its class row.
                insertOneImages(db, oneClass.id, oneClass.wallpapers);
                // Also changes the caller's object, so the flag is visible to the caller after the
                // call.
                oneClass.flag = type;
                ContentValues value = new ContentValues();
                value.put("id", oneClass.id);
                value.put("name", oneClass.name);
                value.put("desc", oneClass.description);
                value.put("img_url", oneClass.imageUrl);
                value.put("orders", oneClass.orders);
                value.put("count", oneClass.count);
                value.put("flag", oneClass.flag);
                value.put("create_time", oneClass.createTime);
                value.put("client_create_time", currentDate);
                db.insert("wall_paper_one_class", null, value);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.closeResources(db, null);
        }

        return true;
    }

    private static int currentDateKey() {
        // Uses the default locale's calendar and the device clock, so the day boundary follows
        // local time.
        Calendar date = GregorianCalendar.getInstance(Locale.getDefault());
        // Builds a fixed-width yyyymmdd number. Month 3 and day 5 append 03 and 05 after the year.
        // The fixed width makes integer comparison match date order, which the client_create_time
        // filters depend on, and eight digits fit in an int.
        StringBuffer d = new StringBuffer(String.valueOf(date.get(Calendar.YEAR)));
        int month = date.get(Calendar.MONTH) + 1;
        d.append(month >= 10 ? String.valueOf(month) : "0" + month);
        int day = date.get(Calendar.DATE);
        d.append(day >= 10 ? String.valueOf(day) : "0" + day);

        return Integer.parseInt(d.toString());
    }

    /**
     * 将壁纸转换为 ContentValues
     */
    private static synchronized ContentValues toContentValues(WallpaperData wallpaper) {
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(wallpaper.wallpaperId));
        values.put("name", wallpaper.name);
        values.put("imageUrl", wallpaper.imageUrl);
        values.put("content", wallpaper.thumbUrl);
        values.put("model", wallpaper.styleType);
        values.put("praiseNum", Integer.valueOf(wallpaper.sortOrder));
        values.put("time", Long.valueOf(wallpaper.timestamp));
        values.put("isSupported", Integer.valueOf(wallpaper.favorite ? 1 : 0));
        values.put("userContent", wallpaper.alias);
        return values;
    }

    /**
     * 读取异次元的壁纸集合
     */
    public static synchronized WallpaperOneClass getOneClass(int id) {
        // Returns null when no row matches or when the database or query fails.
        SQLiteDatabase db = null;
        Cursor cur = null;
        WallpaperOneClass oneClass = null;
        try {
            db = DatabaseHelper.getDatabase();
            // Only the first row is read, so any further rows with the same id are ignored.
            cur = db.query("wall_paper_one_class", null, "id=?", new String[]{String.valueOf(id)}, null, null, "id desc");
            if (cur.moveToNext()) {
                oneClass = readOneClass(cur);
            }

            if (oneClass != null) {

                // Attaches only images stamped today or later, as in getOneClasses.
                oneClass.wallpapers = loadOneImages(db, oneClass.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, cur);
        }
        return oneClass;
    }

    /**
     * Reads the cursor's current row without moving it. client_create_time is not read, and
     * wallpapers is left for the caller to fill.
     */
    private static WallpaperOneClass readOneClass(Cursor cur) {
        WallpaperOneClass oneClass = new WallpaperOneClass();
        oneClass.id = DatabaseHelper.getInt(cur, "id");
        oneClass.name = DatabaseHelper.getString(cur, "name");
        oneClass.description = DatabaseHelper.getString(cur, "desc");
        oneClass.imageUrl = DatabaseHelper.getString(cur, "img_url");
        oneClass.flag = DatabaseHelper.getInt(cur, "flag");
        oneClass.orders = DatabaseHelper.getInt(cur, "orders");
        oneClass.count = DatabaseHelper.getInt(cur, "count");
        oneClass.createTime = DatabaseHelper.getLong(cur, "create_time");
        return oneClass;
    }

    /**
     * 更新壁纸数据
     */
    private static synchronized boolean updateWallpapers(List<WallpaperData> wallpapers) {
        // Private helper behind saveWallpaper; an empty list returns false without opening the
        // database.
        if (wallpapers.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            // Copies the list so the loop walks a snapshot, unaffected by later changes to the
            // caller's list.
            wallpapers = new ArrayList<WallpaperData>(wallpapers);
            db = DatabaseHelper.getDatabase();
            db.beginTransaction();

            for (int i = 0; i < wallpapers.size(); i++) {
                WallpaperData wallpaper = wallpapers.get(i);
                ContentValues values = toContentValues(wallpaper);
                // update only touches rows that already exist. An id with no match changes nothing
                // and raises no error, so the method still returns true.
                db.update(TABLE_NAME, values, "id=?",
                        new String[]{String.valueOf(wallpaper.wallpaperId)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseHelper.closeResources(db, null);
        }
        return true;
    }

    /**
     * 根据类型删除本地的壁纸
     */
    public static synchronized void deleteOneClasses(int type) {
        // Not run in a transaction, so a failure part way through keeps the deletions already
        // made.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            // Reads only the id column, which is all the loop needs to find each class's images
            // and class row.
            cursor = db.query("wall_paper_one_class", new String[]{"id"}, "flag=?",
                    new String[]{String.valueOf(type)}, null, null, null);
            while (cursor.moveToNext()) {
                int id = DatabaseHelper.getInt(cursor, "id");
                // Classes with an id of zero or below are skipped, so their rows and images stay
                // in place.
                if (id > 0) {
                    // Images are removed before their class row, so no images are left pointing at
                    // a deleted class.
                    int del = db.delete("wall_paper_one_img", "one_class_id=?",
                            new String[]{String.valueOf(id)});
                    if (del > 0)
                        Logger.i("del wall paper one img count is " + del + " of oneClassId : " + id);

                    if (db.delete("wall_paper_one_class", "id=?",
                            new String[]{String.valueOf(id)}) > 0)
                        Logger.i("del wall paper one class is success!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeResources(db, cursor);
        }
    }
}
