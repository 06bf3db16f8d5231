/*
 * Creates and migrates the user.db SQLite database that holds the user table, now at schema
 * version 3. A fresh install runs onCreate with every column at once. An existing database runs
 * onUpgrade, which adds only the columns its older version lacks.
 */
package com.fennelin.ps.lockscreen.service.data.user.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        // Raising this version is what makes SQLiteOpenHelper call onUpgrade on existing
        // databases.
        super(context, "user.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must list every column the newest upgrade adds, since onUpgrade does not run for a new
        // database.
        StringBuilder builder = new StringBuilder();
        //v1
        builder.append("CREATE TABLE IF NOT EXISTS [user] ( \n")
                .append(UserColumns.userIdColumn + " INTEGER, \n")
                .append(UserColumns.userIconColumn + " VARCHAR,\n")
                .append(UserColumns.userNameColumn + " VARCHAR,\n")
                .append(UserColumns.genderColumn + " INTEGER,\n")
                .append(UserColumns.cityColumn + " VARCHAR,\n")
                .append(UserColumns.isForbiddenColumn + " INTEGER,\n")
                //v2
                .append(UserColumns.coinCountColumn + " VARCHAR,\n")
                .append(UserColumns.mobileColumn + " VARCHAR,\n")
                .append(UserColumns.tokenColumn + " VARCHAR,\n")
                .append(UserColumns.badgeImgColumn + " VARCHAR,\n")
                .append(UserColumns.tokenValidColumn + " INTEGER,\n")
                //v3
                .append(UserColumns.inviteCodeColumn + " INTEGER\n")

                .append(") \n");
        String sql = builder.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are not exclusive, so the steps run in order: from version 1 both blocks run,
        // and from version 2 only the second.
        if (oldVersion < 2) {
            //v2
            db.execSQL("ALTER TABLE user " +
                    "ADD COLUMN " + UserColumns.coinCountColumn + " VARCHAR");
            db.execSQL("ALTER TABLE user " +
                    "ADD COLUMN " + UserColumns.mobileColumn + " VARCHAR");
            db.execSQL("ALTER TABLE user " +
                    "ADD COLUMN " + UserColumns.tokenColumn + " VARCHAR");
            db.execSQL("ALTER TABLE user " +
                    "ADD COLUMN " + UserColumns.tokenValidColumn + " INTEGER");
            db.execSQL("ALTER TABLE user " +
                    "ADD COLUMN " + UserColumns.badgeImgColumn + " VARCHAR");
        }
        // A new column needs an entry in onCreate, another block like this one and a higher
        // version number.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE user " +
                    "ADD COLUMN " + UserColumns.inviteCodeColumn + " " + "INTEGER");
        }
    }
}
