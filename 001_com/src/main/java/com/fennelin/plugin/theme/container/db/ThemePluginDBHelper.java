/*
 * Opens the themeplugin.db SQLite file at schema version 2 and defines its two tables, the plugin
 * table and the theme news table. Creation and the upgrade from 1 to 2 share createTable. Its IF
 * NOT EXISTS clauses let it run against a database that already holds either table.
 */
package com.fennelin.plugin.theme.container.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ThemePluginDBHelper extends SQLiteOpenHelper {
    private final static String TAG = ThemePluginDBHelper.class.getSimpleName();

    public static final String DB = "themeplugin.db";//数据库名
    private static final int VERSION = 2;   //数据库版本

    public static final String TABLE_PLUGIN = "themeplugin";//插件表

    public static final String TABLE_THEME_NEW = "theme_new";//主题资讯表


    public ThemePluginDBHelper(Context context) {
        super(context, DB, null, VERSION);
    }

    private void createTable(SQLiteDatabase arg0) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS [" + TABLE_PLUGIN + "] ( \n");
        sb.append("enname VARCHAR, \n");
        sb.append("chname VARCHAR, \n");
        sb.append("version INTEGER, \n");
        sb.append("showGuide INTEGER\n");
        sb.append(") \n");
        arg0.execSQL(sb.toString());

        //主题资讯表
        sb.delete(0, sb.length());
        sb.append("CREATE TABLE IF NOT EXISTS [" + TABLE_THEME_NEW + "] (\n");
        sb.append("id INTEGER NOT NULL , \n");
        sb.append("theme_name VARCHAR NOT NULL , \n");
        sb.append("title VARCHAR NOT NULL , \n");
        sb.append("url VARCHAR NOT NULL , \n");
        sb.append("source VARCHAR , \n");
        sb.append("is_read TINYINT NOT NULL,\n");
        sb.append("sort_time NUMBER NOT NULL,\n");
        sb.append("create_time INTEGER NOT NULL");
        sb.append(") \n");
        arg0.execSQL(sb.toString());

    }


    @Override
    public void onCreate(SQLiteDatabase arg0) {
        createTable(arg0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade.......oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        // Only the exact step from version 1 to 2 is handled; any other version pair leaves the
        // schema unchanged.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                // The plugin table is dropped and recreated empty, so its stored rows are lost,
                // while theme_new survives because createTable skips tables that already exist; a
                // failed drop is only logged.
                arg0.execSQL("drop table " + ThemePluginDBHelper.TABLE_PLUGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            createTable(arg0);
        }

    }
}
