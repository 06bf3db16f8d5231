/*
 * Opens "wallpaper.db" at schema version 6 through SQLiteOpenHelper. onCreate builds the full
 * current schema: the wallpaper table, wallpaper_comment, the two one-class tables and
 * wall_paper_log. onUpgrade brings an older database up to date by rerunning the same create
 * helpers or adding single columns, depending on the old version. The create helpers use IF NOT
 * EXISTS, so rerunning them on an existing table does not fail. Only wall_paper_log has a primary
 * key; the other tables allow duplicate ids.
 */
package com.fennelin.ps.lockscreen.service.data.wallpaper.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.ps.lockscreen.service.data.badge.BadgeConstants;

/**
 * 壁纸数据库帮助类
 */
public final class WallpaperDbHelper extends SQLiteOpenHelper {

    public WallpaperDbHelper(Context context) {
        // Raising the 6 makes SQLiteOpenHelper call onUpgrade with the stored older version; a new
        // install calls only onCreate.
        super(context, "wallpaper.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS [wallpaper] ( \n");
        sb.append("id INTEGER, \n");
        sb.append("name VARCHAR,\n");
        sb.append("imageUrl VARCHAR,\n");
        sb.append("content VARCHAR,\n");
        sb.append("model INTEGER,\n");
        sb.append("praiseNum INTEGER,\n");
        sb.append("time NUMBER,\n");
        sb.append("userContent VARCHAR,\n");
        sb.append("isSupported INTEGER\n");
        sb.append(") \n");
        db.execSQL(sb.toString());

        // The comment table created here already has the badge column, and the log table has
        // source_type, so a new install needs none of the ALTER steps.
        createCommentTable(db);
        createOneClassTables(db);
        createLogTable(db);
    }

    private static void createCommentTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS [wallpaper_comment] ( \n");
        sb.append("id INTEGER, \n");
        sb.append("userIcon VARCHAR,\n");
        sb.append("userName VARCHAR,\n");
        sb.append("content VARCHAR,\n");
        sb.append("wallpaperId INTEGER,\n");
        sb.append(BadgeConstants.badgeImgKey+" VARCHAR,\n");
        sb.append("selectedNum INTEGER");
        sb.append(") \n");
        db.execSQL(sb.toString());
    }


    /**
     * 壁纸分类
     *
     * @param db 数据库
     */
    private static void createOneClassTables(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS [wall_paper_one_class] ( \n");
        sb.append("id INTEGER ,\n");
        sb.append("name VARCHAR , \n");
        sb.append("desc VARCHAR,\n");
        sb.append("img_url VARCHAR,\n");
        sb.append("orders INTEGER ,\n");
        sb.append("count INTEGER ,\n");
        sb.append("flag INTEGER ,\n");
        sb.append("create_time NUMBER , \n");
        sb.append("client_create_time INTEGER");
        sb.append(") \n");
        db.execSQL(sb.toString());

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS [wall_paper_one_img] ( \n");
        sb.append("id INTEGER ,\n");
        sb.append("image_url VARCHAR , \n");
        sb.append("mid_image_url VARCHAR , \n");
        sb.append("small_image_url VARCHAR, \n");
        sb.append("orders INTEGER , \n");
        sb.append("one_class_id INTEGER , \n");
        sb.append("create_time NUMBER , \n");
        sb.append("client_create_time INTEGER");
        sb.append(") \n");
        db.execSQL(sb.toString());
    }

    /**
     * 壁纸相关记录
     *
     * @param db 数据库
     */
    private static void createLogTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS [wall_paper_log] ( \n");
        // Log rows get their id from SQLite, so inserts do not supply one.
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT ,\n");
        sb.append("udid VARCHAR , \n");
        sb.append("wall_paper_id INTEGER,\n");
        sb.append("type INTEGER,\n");
        sb.append("source_type INTEGER,\n");
        sb.append("status INTEGER,\n");
        sb.append("create_time NUMBER ");
        sb.append(") \n");
        db.execSQL(sb.toString());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: from version 1, this adds userContent, creates the comment table with its badge
        // column, creates the one-class tables, and creates the log table with source_type. From
        // version 4, only the badge ALTER and the source_type ALTER run.
        if (oldVersion <= 1) {
            db.execSQL("ALTER TABLE wallpaper ADD COLUMN userContent VARCHAR");
            createCommentTable(db);
        } else if(oldVersion < 6){
            db.execSQL("ALTER TABLE wallpaper_comment ADD COLUMN "+BadgeConstants.badgeImgKey+" VARCHAR");
        }
        if (oldVersion <= 2) {
            createOneClassTables(db);
        }

        if (oldVersion <= 3) {
            createLogTable(db);
        } else if (oldVersion <= 4) {
            db.execSQL("ALTER TABLE wall_paper_log ADD COLUMN source_type INTEGER");
        }
    }
}
