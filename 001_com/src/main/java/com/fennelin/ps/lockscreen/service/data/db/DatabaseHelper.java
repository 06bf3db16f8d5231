/*
 * Lazily created singleton SQLiteOpenHelper for theme.db that hands table creation and upgrades to
 * three other helpers, passing each the same SQLiteDatabase. It also offers close helpers for
 * DAOs, which recognise the shared database by its file path and leave it open. Cursor getters
 * with fixed fallbacks complete it.
 */
package com.fennelin.ps.lockscreen.service.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.user.store.UserDbHelper;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDbHelper;

/**
 * 主题、壁纸、用户共用的数据库(theme.db)。表结构由 ThemeDatabaseHelper、WallpaperDbHelper 和
 * UserDbHelper 建立；版本号与 ThemeDatabaseHelper 相同，升级走它的步骤，壁纸与用户的表以
 * CREATE TABLE IF NOT EXISTS 补齐。
 * DAO 每次调用后都会关闭数据库，共用的数据库在这里只关闭游标，保持打开。
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        // Version 13; raising it makes SQLiteOpenHelper call onUpgrade with the stored old
        // version.
        super(context, "theme.db", null, 13);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(AppContext.getContext().getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase() {
        return getInstance().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each helper writes into the db it is given, so all tables end up in theme.db.
        new ThemeDatabaseHelper(context).onCreate(db);
        new WallpaperDbHelper(context).onCreate(db);
        new UserDbHelper(context).onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new ThemeDatabaseHelper(context).onUpgrade(db, oldVersion, newVersion);
        // On upgrade the wallpaper and user helpers run only onCreate, so only missing tables are
        // added and existing ones keep their columns.
        new WallpaperDbHelper(context).onCreate(db);
        new UserDbHelper(context).onCreate(db);
    }

    public static void close(SQLiteDatabase db) {
        close(db, null);
    }

    /**
     * 关闭游标；数据库只在不是共用的那个时关闭。db 与 cursor 都可为 null，异常只打印。
     */
    public static void close(SQLiteDatabase db, Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
            // Example: a db opened from another file is closed, while the one returned by
            // getDatabase has the theme.db path and stays open.
            if (db != null && !isShared(db)) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias of close(db, cursor).
     */
    public static void closeQuietly(SQLiteDatabase db, Cursor cursor) {
        close(db, cursor);
    }

    /**
     * Alias of close(db, cursor).
     */
    public static void closeResources(SQLiteDatabase db, Cursor cursor) {
        close(db, cursor);
    }

    /**
     * Alias of close(db, null).
     */
    public static void closeDatabase(SQLiteDatabase db) {
        close(db, null);
    }

    private static synchronized boolean isShared(SQLiteDatabase db) {
        // Matches by file path, so any other connection to the same theme.db file is also left
        // open.
        return instance != null && db.getPath().equals(instance.context.getDatabasePath("theme.db").getPath());
    }

    /** 列不存在或为空时返回 0 */
    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A SQL NULL gives 0 rather than whatever cursor.getInt would return for it.
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    /** 列不存在或为空时返回 0 */
    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    /** 列不存在时返回 null */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // There is no isNull check here; a NULL value goes through cursor.getString.
        return index == -1 ? null : cursor.getString(index);
    }
}
