/*
 * Opens img.db at schema version 10 and creates the imgs table whose column order ImgColumn
 * mirrors.
 */
package com.fennelin.ls.common.module.common.image;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开数据库
 */

final class ImgDbHelper extends SQLiteOpenHelper {
    public ImgDbHelper(Context context) {
        super(context, "img.db", null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createSql = "CREATE TABLE IF NOT EXISTS imgs (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, file text, downloadState INT, readState INT, saveTime INT8 "
                + ", imgType int, userId TEXT, serverId text, packageId text, updateTime INT8)";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Any schema older than 9 is dropped and rebuilt, which throws away every stored image row.
       if (oldVersion < 9) {
           String sql = "DROP TABLE imgs";
           db.execSQL(sql);
           String createSql = "CREATE TABLE IF NOT EXISTS imgs (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, file text, downloadState INT, readState INT, saveTime INT8 "
                   + ", imgType int, userId TEXT, serverId text, packageId text, updateTime INT8)";
           db.execSQL(createSql);
       }
       // Version 9 lacked only updateTime; adding it as the last column keeps the order of a fresh
       // schema.
       if (oldVersion == 9) {
           db.execSQL("ALTER TABLE imgs ADD COLUMN updateTime INT8");
       }
    }
}
