/*
 * Stores image records in the SQLite table "imgs" and reads them back as OneImg objects for one
 * user, newest saveTime first. Every method opens its own database through openDatabase and closes
 * it in a finally block. Exceptions are printed and swallowed, so callers get an empty list, -1 or
 * false instead of an error. Both query paths read rows through fillImg and drop downloaded rows
 * whose file is gone from disk. The instance query also records list positions in currentIndex and
 * unreadIndex, which getPosition reads; nothing in the class resets them, so a fresh instance is
 * needed for each listing.
 */
package com.fennelin.ls.common.module.common.image;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片Dao
 */
public final class ImageDao {

    /** 已下载 */
    public static int STATE_DOWNLOADED = 1;

    public static int STATE_NOT_DOWNLOADED = 0;

    /**
     * Value that markRead writes into readState.
     */
    public static int STATE_READ = 1;

    /**
     * Position in the last queryImgs result of the row whose id equals curImgId, or -1 if none
     * matched; set only by the first match.
     */
    private int currentIndex = -1;

    /**
     * Position in the last queryImgs result of the first unread row, or -1 if every row was read.
     */
    private int unreadIndex = -1;

    /**
     * The first unread row wins; otherwise the row after the current one; otherwise -1. Example:
     * unreadIndex -1 and currentIndex 3 gives 4, while unreadIndex 2 and currentIndex 5 gives 2.
     * When the current row is last, the result equals the list size.
     */
    public int getPosition() {
        return -1 != unreadIndex || -1 != currentIndex ?
                -1 == unreadIndex ? (currentIndex + 1) : unreadIndex : -1;
    }

    public ImageDao () {
    }

    /**
     * The byte argument is ignored, so this acts like the no-argument constructor.
     */
    public ImageDao (byte unused) {
    }

    /**
     * Downloaded rows of imgType 0 for this user; it also fills currentIndex and unreadIndex,
     * which getPosition reads.
     */
    public List<OneImg> listDownloadedImgs(int curImgId, String userId) {
        return queryImgs(STATE_DOWNLOADED, curImgId, 0, userId);
    }

    /**
     * Passing dataType -1 drops the imgType filter, so the user's downloaded rows of every type
     * come first. Downloaded rows saved with an empty userId are appended after them.
     */
    public List<OneImg> listAllImgs(String userId) {
        List<OneImg> list = queryImgs(STATE_DOWNLOADED, 0, -1, userId);
        // The values are written straight into the SQL, and userId is compared with the empty
        // string.
        String sql = String.format("select * from %s where %s='%s' and %s='%s' order by saveTime desc",
                ImgColumn.TABLE, ImgColumn.downloadState.name(), STATE_DOWNLOADED, ImgColumn.userId.name(), "");
        List<OneImg> bbList = queryImgsBySql(sql);
        // Only URLs from the user's list are checked. An empty-user row is skipped when its URL is
        // already there, but duplicates among the empty-user rows are all appended. Example: user
        // URLs {a, b} and empty-user rows a, c give the user rows followed by c.
        Set<String> urls = new HashSet<String>();
        for (OneImg one : list) {
             urls.add(one.url);
        }
        for (OneImg one : bbList) {
            if (!urls.contains(one.url)) {
                list.add(one);
            }
        }
        return list;
    }

    /**
     * Returns the new row id narrowed to int, or -1 when an exception is caught;
     * SQLiteDatabase.insert itself also returns -1 on failure.
     */
    public static int insertImg(OneImg img, String userId) {
        SQLiteDatabase db = null;
        int insertId = -1;
        try {
             db = openDatabase();
             ContentValues values = new ContentValues();
             values.put(ImgColumn.url.name(), img.url);
             values.put(ImgColumn.downloadState.name(), img.downloadState);
             values.put(ImgColumn.readState.name(), img.readState);
             values.put(ImgColumn.file.name(), img.file);
             // A saveTime of zero or less is replaced by the current time, so the new row sorts
             // first under "saveTime desc".
             values.put(ImgColumn.saveTime.name(), img.saveTime > 0 ? img.saveTime : System.currentTimeMillis());
             // Every insert gets type 0; updateImgType can change it later.
             values.put(ImgColumn.imgType.name(), 0);   // 图片分类
             values.put(ImgColumn.userId.name(), userId);
             values.put(ImgColumn.serverId.name(), img.serverId);
             values.put(ImgColumn.updateTime.name(), img.updateTime);
             insertId = (int) db.insert(ImgColumn.TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(db, null);
        }
        return insertId;
    }

    /**
     * Shared by both list methods. When dataType is -1 the rows are not filtered by imgType.
     */
    private List<OneImg> queryImgs(int state, int curImgId, int dataType, String userId) {
        List<OneImg> list = new ArrayList<OneImg>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openDatabase();
            if (dataType == -1) {
                cursor = db.query(ImgColumn.TABLE, null,
                        ImgColumn.downloadState.name() + "=? and " + ImgColumn.userId.name() + "=?",
                        new String[] {String.valueOf(state), userId},
                        null, null, ImgColumn.saveTime.name() + " desc");

            } else {
                // ImgColumn does not override toString, so concatenating the enum directly yields
                // its name, "userId".
                cursor = db.query(ImgColumn.TABLE, null,
                        ImgColumn.downloadState.name() + "=? and " +ImgColumn.imgType.name()+"=? and "+ImgColumn.userId+"=?",
                        new String[] {String.valueOf(state), String.valueOf(dataType), userId},
                        null, null, ImgColumn.saveTime.name() + " desc");
            }

            OneImg one = new OneImg();
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                one = new OneImg();
                fillImg(one, cursor);
                // A row is dropped only if it is marked downloaded, its path is non-empty and that
                // file no longer exists. Rows with an empty path are kept.
                if (one.downloadState == STATE_DOWNLOADED
                        && !TextUtils.isEmpty(one.file)
                        && !new File(one.file).exists()) {
                    // 现在已经不存在了
                } else {
                     // Positions are counted after missing files are dropped, so they index the
                     // returned list, not the cursor.
                     if (-1 == unreadIndex && !one.isRead()) {
                         unreadIndex = list.size();
                     }
                     if (-1 == currentIndex && curImgId == one.id) {
                         currentIndex = list.size();
                     }
                     list.add(one);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(db, cursor);
        }
        return list;
    }

    /**
     * The id is an int, so the concatenated SQL holds only digits; the literal table name matches
     * ImgColumn.TABLE.
     */
    public static void deleteImg(int id) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            String sql = "delete from imgs where id = "+id;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(db, null);
        }
    }

    /**
     * Null arguments are skipped, and a failure to close one object is printed without stopping
     * the other from closing.
     */
    private static synchronized void closeQuietly(SQLiteDatabase db,
            Cursor cursor) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns before opening the database if the image is already read. Otherwise readState is set
     * on the object before the update, so the object reads as read even if the update fails.
     */
    public static void markRead(final OneImg img) {
        SQLiteDatabase db = null;
        try {
            if (img.isRead()) {
                return;
            }
            Logger.log("updateReadState " + img.url);
            db = openDatabase();
            ContentValues values = new ContentValues();
            img.readState = STATE_READ;
            values.put(ImgColumn.readState.name(), img.readState);
            db.update(ImgColumn.TABLE, values, "id=?",new String[]{img.id+""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(db, null);
        }
    }

    /**
     * Reads columns by the fixed ImgColumn positions, which works only because callers select
     * every column in table order. packageId and updateTime are not read.
     */
    private static void fillImg(OneImg one, Cursor cursor) {
        one.url = cursor.getString(ImgColumn.url.index);
        one.file = cursor.getString(ImgColumn.file.index);
        one.readState = cursor.getInt(ImgColumn.readState.index);
        one.downloadState = cursor.getInt(ImgColumn.downloadState.index);
        one.id = cursor.getInt(ImgColumn.id.index);
        one.imgType = cursor.getInt(ImgColumn.imgType.index);
        one.userId = cursor.getString(ImgColumn.userId.index);
        one.serverId = cursor.getString(ImgColumn.serverId.index);
        one.saveTime  = cursor.getLong(ImgColumn.saveTime.index);
    }

    /**
     * 修改存储图片的类型
     */
    public static boolean  updateImgType(int id, int dataType) {
        // Returns false when no row has this id or when an exception is caught.
        boolean isSuccess = true;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            ContentValues values = new ContentValues();
            values.put(ImgColumn.imgType.name(), dataType);
            int row = db.update(ImgColumn.TABLE, values, ImgColumn.id.name()+"=?",new String[]{String.valueOf(id)});
            if (row <= 0) {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeQuietly(db, null);
        }
        return isSuccess;
    }

    /**
     * Uses the same missing-file filter as queryImgs but leaves the position fields alone.
     */
    private static List<OneImg> queryImgsBySql(String sql) {
        List<OneImg> list = new ArrayList<OneImg>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openDatabase();
            cursor = db.rawQuery(sql, null);
            OneImg one = new OneImg();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                one = new OneImg();
                fillImg(one, cursor);
                if (one.downloadState == STATE_DOWNLOADED
                        && !TextUtils.isEmpty(one.file)
                        && !new File(one.file).exists()) {
                    // 现在已经不存在了
                } else {
                     list.add(one);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(db, cursor);
        }
        return list;
    }

    /**
     * 获取数据库中记录的全部文件名
     */
    public static Set<String> getFileNames() {
        // Keeps only the last path segment of each stored file. Example: "/sdcard/a/b.jpg" becomes
        // "b.jpg", and a name with no separator is kept whole. Null and empty paths are already
        // dropped by querySet.
        String sql = String.format("select %s from %s", ImgColumn.file.name(), ImgColumn.TABLE);
        Set<String> fileNames = querySet(sql);
        Set<String> ret = new HashSet<String>();
        String [] tmps;
        for (String str : fileNames) {
            tmps = str.split(File.separator);
            ret.add(tmps[tmps.length - 1]);
        }
        return ret;
    }

    /**
     * Builds a new helper on each call; synchronized so the helper is created and the database
     * opened by one thread at a time.
     */
    private static synchronized SQLiteDatabase openDatabase() {
        ImgDbHelper helper = new ImgDbHelper(AppContext.getContext());
        return helper.getWritableDatabase();
    }

    /**
     * Collects the first column of each row, skipping null or empty values; duplicates collapse in
     * the set.
     */
    private static Set<String> querySet(String sql) {
        Set<String> set = new HashSet<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openDatabase();
            cursor = db.rawQuery(sql, null);
            String tmp;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                 tmp = cursor.getString(0);
                 if (!TextUtils.isEmpty(tmp)) {
                     set.add(tmp);
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(db, cursor);
        }
        return set;
    }

}
