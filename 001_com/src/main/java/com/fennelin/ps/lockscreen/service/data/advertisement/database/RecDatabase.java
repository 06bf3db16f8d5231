/*
 * Defines the schema of rec.db, which holds three tables: rec_data, ad_data and log_data. onCreate
 * builds all three at the current version, with coin and sign already in rec_data and sign in
 * log_data. onUpgrade brings older files to that same layout step by step. Table creation is split
 * into helpers so that onCreate and onUpgrade share the same column lists.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.database.DbOpenHelper;
import com.fennelin.util.log.Logger;

public final class RecDatabase extends DbOpenHelper {

    /**
     * Package-private, so only classes in this package can open the file.
     */
    RecDatabase() {
        super("rec.db");
    }

    private void createAdTable(SQLiteDatabase db) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append("ad_data");
        sqlBuilder.append("(");
        // The columns aid, title, dl_url, pkg_name, banner_url, status and ad_type are NOT NULL,
        // so an insert that lacks any of them fails.
        sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sqlBuilder.append("aid INTEGER NOT NULL,");
        sqlBuilder.append("icon TEXT,");
        sqlBuilder.append("title TEXT NOT NULL,");
        sqlBuilder.append("description TEXT,");
        sqlBuilder.append("category TEXT,");
        sqlBuilder.append("stars INTEGER,");
        sqlBuilder.append("dl_url TEXT NOT NULL,");
        sqlBuilder.append("pkg_name TEXT NOT NULL,");
        sqlBuilder.append("pkg_size TEXT,");
        sqlBuilder.append("versionCode TEXT,"); // 版本号
        sqlBuilder.append("createUser TEXT,"); // 创建人
        sqlBuilder.append("createTime TEXT,"); // 创建时间
        sqlBuilder.append("banner_url TEXT NOT NULL,");
        sqlBuilder.append("status INTEGER NOT NULL,");
        sqlBuilder.append("ad_type INTEGER NOT NULL");
        sqlBuilder.append(");");
        Logger.log(simpleName, sqlBuilder.toString());
        db.execSQL(sqlBuilder.toString());
    }

    private void createLogTable(SQLiteDatabase db) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append("log_data");
        sqlBuilder.append("(");
        sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sqlBuilder.append("uniqueKey TEXT NOT NULL,");
        sqlBuilder.append("pkg_name TEXT NOT NULL,");
        sqlBuilder.append("type INTEGER NOT NULL,");
        sqlBuilder.append("status INTEGER NOT NULL,");
        sqlBuilder.append("sign TEXT");
        sqlBuilder.append(");");
        Logger.log(simpleName, sqlBuilder.toString());
        db.execSQL(sqlBuilder.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is left unchanged.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append("rec_data");
        sqlBuilder.append("(");
        sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sqlBuilder.append("aid INTEGER,");
        sqlBuilder.append("icon TEXT NOT NULL,");
        sqlBuilder.append("title TEXT NOT NULL,");
        sqlBuilder.append("description TEXT NOT NULL,");
        sqlBuilder.append("category TEXT,");
        sqlBuilder.append("stars INTEGER,");
        sqlBuilder.append("dl_url TEXT NOT NULL,");
        sqlBuilder.append("pkg_name TEXT NOT NULL,");
        sqlBuilder.append("pkg_size TEXT NOT NULL,");
        sqlBuilder.append("status INTEGER NOT NULL,");
        sqlBuilder.append("coin INTEGER,");
        sqlBuilder.append("sign TEXT");
        sqlBuilder.append(");");
        Logger.log(simpleName, sqlBuilder.toString());
        db.execSQL(sqlBuilder.toString());

        createAdTable(db);
        createLogTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log(simpleName, "数据库升级... oldVersion = " + oldVersion + " newVersion = " + newVersion);

        // The else-if matters because a log table created here already has sign, and adding the
        // column again would fail. For example, from version 1 the table is created, and from
        // version 2 or 3 only sign is added.
        if (oldVersion < 2) {
            createLogTable(db);
        } else if (oldVersion < 4) {
            db.execSQL("ALTER TABLE log_data ADD COLUMN sign TEXT");
        }

        // Below version 3 all stored ad rows are lost, because the table is dropped and then
        // recreated empty with the current columns.
        if (oldVersion < 3) {
            try {
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("DROP TABLE IF EXISTS ").append("ad_data").append(";");
                Logger.log(simpleName, sqlBuilder.toString());
                db.execSQL(sqlBuilder.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            createAdTable(db); // 先把老的数据删除 再新建
        }

        // Every upgrade to version 4 starts below it, so this branch runs on each upgrade and adds
        // coin and sign to rec_data.
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE rec_data ADD COLUMN coin  INTEGER");
            db.execSQL("ALTER TABLE rec_data ADD COLUMN sign TEXT");
        }
    }

}
