/*
 * Creates and migrates the SQLite file "theme.db", which stores themes, theme categories,
 * mappings, per-user flags, comments, pending updates and DIY theme links. SQLiteOpenHelper calls
 * onCreate for a new file, and that builds the current schema through the four private builders.
 * For an older file it calls onUpgrade, which runs every step whose oldVersion threshold is at or
 * above the stored version. The builders use CREATE TABLE IF NOT EXISTS, so onUpgrade can reuse
 * them where some of their tables already exist.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentCountHelper;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentFieldKeys;
import com.fennelin.util.log.Logger;

public final class ThemeDatabaseHelper extends SQLiteOpenHelper {
    public ThemeDatabaseHelper(Context context) {
        // Version 13 is the schema the builders produce; a column added to a builder reaches
        // existing files only through a matching guarded step in onUpgrade.
        super(context, "theme.db", null, 13);
    }

    /**
     * Builds theme, theme_type, theme_mapping and theme_user. For version 1 files onUpgrade drops
     * only theme and theme_user first, so an existing theme_type or theme_mapping is kept and
     * receives its later columns from the alter steps.
     */
    private static void createThemeTables(SQLiteDatabase database) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [theme] ( \n")
                .append("id INTEGER, \n")
                .append("themeId INTEGER,\n")
                .append("name VARCHAR,\n")
                .append("enName VARCHAR PRIMARY KEY,\n")
                .append("version INTEGER,\n")
                .append("appver INTEGER,\n")
                .append("description VARCHAR,\n")
                .append("url VARCHAR,\n")
                .append("coverSmallUrl VARCHAR,\n")
                .append("coverBigUrl VARCHAR,\n")
                .append("theme_orders FLOAT,\n")
                .append("praiseNum NUMBER,\n")
                .append("downloadNum NUMBER,\n")
                .append("time NUMBER,\n")
                .append("packetSize NUMBER,\n")
                .append("isUsed VARCHAR,\n")
                .append("isApked VARCHAR,\n")
                .append("totalSize NUMBER,\n")
                .append("downloadedSize NUMBER,\n")
                .append("downloadedTime NUMBER,\n")
                .append("type VARCHAR,\n")
                .append("needUpdate VARCHAR,\n")
                .append("userId INTEGER,\n")
                .append("userIcon VARCHAR,\n")
                .append("userName VARCHAR,\n")
                .append("configDir VARCHAR,\n")
                .append("coverBigFile VARCHAR,\n")
                .append("isUpload INTEGER,\n")
                .append("themeEnName VARCHAR,\n")
                .append("badgeImg VARCHAR,\n")
                .append("imageKey VARCHAR")
                .append(") \n");
        database.execSQL(stringBuffer.toString());

        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [theme_type] ( \n")
                .append("themeId INTEGER, \n")
                .append("themeParentId INTEGER, \n")
                .append("name VARCHAR, \n")
                .append("enName VARCHAR, \n")
                .append("type INTEGER, \n")
                .append("time NUMBER, \n")
                .append("coverUrl VARCHAR, \n")
                .append("description TEXT, \n")
                .append("directType INTEGER, \n")
                .append("directUrl VARCHAR \n")
                .append(") \n");
        database.execSQL(stringBuffer.toString());

        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [theme_mapping] ( \n")
                .append("id INTEGER, \n")
                .append("enName VARCHAR, \n")
                .append("themeId INTEGER, \n")
                .append("type VARCHAR")
                .append(") \n");
        database.execSQL(stringBuffer.toString());

        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [theme_user] ( \n")
                .append("id INTEGER, \n")
                .append("enName VARCHAR, \n")
                .append("isSupported INTEGER, \n")
                .append("isDownloaded INTEGER, \n")
                .append(CommentCountHelper.keyCommentCount + " INT8")
                .append(") \n");
        database.execSQL(stringBuffer.toString());
    }

    private static void createThemeCommentTable(SQLiteDatabase database) {
        StringBuffer stringBuffer = new StringBuffer();
        // Column names come from CommentFieldKeys constants, which onUpgrade also uses when it
        // adds badgeImg, atUserName and atCommId to older comment tables.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [theme_comment] ( \n")
                .append(CommentFieldKeys.keyId + " INTEGER, \n")
                .append(CommentFieldKeys.keyEnName + " VARCHAR, \n")
                .append(CommentFieldKeys.keyContent + " VARCHAR, \n")
                .append(CommentFieldKeys.keyIsTop + " INTEGER, \n")
                .append(CommentFieldKeys.keyDataSources + " INTEGER, \n")
                .append(CommentFieldKeys.keyTime + " NUMBER, \n")
                .append(CommentFieldKeys.keyIsAdministrator + " INTEGER, \n")
                .append(CommentFieldKeys.keyUserName + " VARCHAR, \n")
                .append(CommentFieldKeys.keyBadgeImg + " VARCHAR, \n")
                .append(CommentFieldKeys.keyAtCommId + " INTEGER, \n")
                .append(CommentFieldKeys.keyAtUserName + " VARCHAR, \n")
                .append(CommentFieldKeys.keyUserIcon + " VARCHAR")
                .append(") \n");
        database.execSQL(stringBuffer.toString());
    }

    private static void createThemeUpdateTable(SQLiteDatabase database) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [theme_update] ( \n")
                .append("id INTEGER, \n")
                .append("enName VARCHAR, \n")
                .append("url VARCHAR,\n")
                .append("version INTEGER,\n")
                .append("appver INTEGER,\n")
                .append("totalSize NUMBER,\n")
                .append("downloadedSize NUMBER,\n")
                .append("downloadedTime NUMBER,\n")
                .append("type VARCHAR")
                .append(") \n");
        database.execSQL(stringBuffer.toString());
    }

    private static void createDiyThemeMappingTable(SQLiteDatabase database) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS [diy_theme_mapping] ( \n")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, \n")
                .append("enName VARCHAR, \n")
                .append("parentEnName VARCHAR")
                .append(") \n");
        database.execSQL(stringBuffer.toString());
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Runs only for a new file, so every table gets its full current columns and no alter step
        // is needed.
        createThemeTables(database);
        createThemeCommentTable(database);
        createThemeUpdateTable(database);
        createDiyThemeMappingTable(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.log("lockTheme", "onUpgrade.......oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        // Version 1 files lose their theme and theme_user rows here; a failed drop is printed and
        // the rebuild still runs.
        if (oldVersion <= 1) {
            try {
                database.execSQL("drop table theme");
                database.execSQL("drop table theme_user");
            } catch (Exception e) {
                e.printStackTrace();
            }
            createThemeTables(database);
        }

        // Files at version 2 or below get the comment table with every current column, so only
        // versions 3 to 12 need additions: oldVersion 11 adds badgeImg and then both at-columns,
        // and oldVersion 12 adds only the at-columns. These alters are not in try, so an error
        // leaves onUpgrade and SQLiteOpenHelper rolls back the upgrade transaction, keeping the
        // old version number.
        if (oldVersion <= 2) {
            createThemeCommentTable(database);
        } else {
            if (oldVersion <= 11) {
                // 增加徽章字段
                database.execSQL("alter table theme_comment add " + CommentFieldKeys.keyBadgeImg + " VARCHAR");
            }

            if (oldVersion <= 12) {
                database.execSQL("alter table theme_comment add " + CommentFieldKeys.keyAtUserName + " VARCHAR");
                database.execSQL("alter table theme_comment add " + CommentFieldKeys.keyAtCommId + " INTEGER");
            }
        }

        // Up to version 3 the update table is created whole, so only versions 4 to 9 add its type
        // column. For a version 1 file, theme_user.enName and theme.needUpdate already exist after
        // the rebuild, and the error from adding them again is caught and printed.
        if (oldVersion <= 3) {
            try {
                database.execSQL("alter table theme_user add enName VARCHAR");
                database.execSQL("alter table theme add needUpdate VARCHAR");
            } catch (Exception e) {
                e.printStackTrace();
            }
            createThemeUpdateTable(database);
        } else if (oldVersion <= 9) {
            database.execSQL("alter table theme_update add type VARCHAR");
        }

        // theme_type is never dropped, so these steps add its later columns, and an SQLException
        // from a column already present is printed and ignored.
        if (oldVersion <= 4) {
            Logger.log("DevLog", "更新旧数据库 添加description字段");
            try {
                database.execSQL(
                        "alter table theme_type add description TEXT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion <= 5) {
            try {
                database.execSQL("alter table theme_type add directType INTEGER");
                database.execSQL("alter table theme_type add directUrl VARCHAR");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion <= 6) {
            try {
                database.execSQL("alter table theme_user add " + CommentCountHelper.keyCommentCount + " INT8");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The version 1 rebuild already has theme.type, so the error from re-adding it is caught
        // here.
        if (oldVersion <= 7) {
            try {
                database.execSQL("alter table theme add type VARCHAR");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // version 1 recreated the theme table above with these columns already present
        if (oldVersion > 1 && oldVersion <= 8) {
            // Unlike the earlier theme steps, these alters have no try, so any failure aborts and
            // rolls back the whole upgrade.
            database.execSQL("alter table theme add userId INTEGER");
            database.execSQL("alter table theme add userIcon VARCHAR");
            database.execSQL("alter table theme add userName VARCHAR");
            database.execSQL("alter table theme add configDir VARCHAR");
            database.execSQL("alter table theme add coverBigFile VARCHAR");
            database.execSQL("alter table theme add isUpload INTEGER");
            database.execSQL("alter table theme add themeEnName VARCHAR");
            database.execSQL("alter table theme add imageKey VARCHAR");
        }
        // IF NOT EXISTS leaves an existing diy_theme_mapping untouched.
        if (oldVersion <= 10) {
            createDiyThemeMappingTable(database);
        }

        // Adds badgeImg to theme, separate from the comment-table column above, and skips version
        // 1 because its rebuilt theme table already has it.
        if (oldVersion > 1 && oldVersion <= 11) {
            // 增加徽章字段
            database.execSQL("alter table theme add badgeImg VARCHAR");
        }
    }
}
