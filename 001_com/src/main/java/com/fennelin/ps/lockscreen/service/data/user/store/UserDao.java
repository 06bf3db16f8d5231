/*
 * Reads and writes the user table through synchronized static methods, and the rest of the code
 * treats the table as holding one current user. Every method gets the database from
 * DatabaseHelper, prints and swallows any exception, and on every path passes the handle to
 * DatabaseHelper.closeQuietly in finally. Writes go through toContentValues and queryUser maps
 * columns back field by field, so both must change together when a column is added.
 */
package com.fennelin.ps.lockscreen.service.data.user.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;

public final class UserDao {

    /**
     * Every delete and update matches rows by userId.
     */
    private static final String idColumn = UserColumns.userIdColumn;

    public synchronized static UserInfo queryUser() {
        SQLiteDatabase db = null;
        UserInfo user = null;
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder("select * from ");
            builder.append(tableName);
            String query = builder.toString();
            db = DatabaseHelper.getDatabase();
            // Reads every row; with zero rows, user stays null and null is returned.
            cursor = db.rawQuery(query, null);
            // the last fully read row wins
            while (cursor.moveToNext()) {
                UserInfo row = new UserInfo();
                row.userId = DatabaseHelper.getInt(cursor, UserColumns
                        .userIdColumn);
                row.userIcon = DatabaseHelper.getString(cursor, UserColumns
                        .userIconColumn);
                row.userName = DatabaseHelper.getString(cursor, UserColumns
                        .userNameColumn);
                row.gender = DatabaseHelper.getInt(cursor, UserColumns
                        .genderColumn);
                row.city = DatabaseHelper.getString(cursor, UserColumns
                        .cityColumn);
                row.isForbiddenUser = DatabaseHelper.getInt(cursor, UserColumns
                        .isForbiddenColumn);
                row.coinCount = DatabaseHelper.getInt(cursor, UserColumns
                        .coinCountColumn);
                row.token = DatabaseHelper.getString(cursor, UserColumns
                        .tokenColumn);
                row.mobile = DatabaseHelper.getString(cursor, UserColumns
                        .mobileColumn);
                int tokenValid = DatabaseHelper.getInt(cursor, UserColumns
                        .tokenValidColumn);
                // toContentValues stores this as 1 or 0; any other value reads as false.
                row.isTokenValid = (tokenValid == 1);
                row.badgeImg = DatabaseHelper.getString(cursor, UserColumns
                        .badgeImgColumn);
                row.inviteCode = DatabaseHelper.getInt(cursor, UserColumns
                        .inviteCodeColumn);
                // Assigned only after all columns are read, so an exception mid-row leaves the
                // previous row as the result.
                user = row;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeQuietly(db, cursor);
        }
        return user;
    }

    /**
     * Returns false for a null user or when an exception is thrown, otherwise true.
     */
    public synchronized static boolean replaceUser(UserInfo user) {
        if (user == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            ContentValues values = toContentValues(user);
            // Deleting the same userId first keeps at most one row per id. For example, saving id
            // 7 twice leaves one row for 7, while rows for other ids stay.
            db.delete(tableName, idColumn + "=?", new
                    String[]{String.valueOf(user.userId)});
            db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeQuietly(db, null);
        }
        return true;
    }

    private synchronized static ContentValues toContentValues(final
                                                              UserInfo user) {
        ContentValues values = new ContentValues();
        values.put(UserColumns.userIdColumn, user.userId);
        values.put(UserColumns.userIconColumn, user.userIcon);
        values.put(UserColumns.userNameColumn, user.userName);
        values.put(UserColumns.genderColumn, user.gender);
        values.put(UserColumns.cityColumn, user.city);
        values.put(UserColumns.isForbiddenColumn, user.isForbiddenUser);
        values.put(UserColumns.coinCountColumn, user.coinCount);
        values.put(UserColumns.tokenColumn, user.token);
        values.put(UserColumns.mobileColumn, user.mobile);
        // Booleans are written as 1 or 0 to match the == 1 test in queryUser.
        values.put(UserColumns.tokenValidColumn, user.isTokenValid() ? 1 : 0);
        values.put(UserColumns.badgeImgColumn, user.badgeImg);
        values.put(UserColumns.inviteCodeColumn, user.inviteCode);
        return values;
    }

    /**
     * Must match the table name created by UserDbHelper.
     */
    public static String tableName = "user";

    /**
     * There is no null check: a null user throws inside the try and the method returns false. A
     * userId with no row updates nothing and still returns true.
     */
    public synchronized static boolean updateUser(UserInfo user) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            ContentValues values = toContentValues(user);
            db.update(tableName, values, idColumn + "=?",
                    new String[]{String.valueOf(user.userId)});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeQuietly(db, null);
        }
        return true;
    }

    /**
     * Removes every row with the user's userId; a null user returns false.
     */
    public synchronized static boolean deleteUser(UserInfo user) {
        if (user == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabase();
            db.delete(tableName, idColumn + "=?", new
                    String[]{String.valueOf(user.userId)});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseHelper.closeQuietly(db, null);
        }
        return true;
    }

    /**
     * Delegates to replaceUser, so it also deletes before inserting.
     */
    public synchronized static boolean saveUser(UserInfo user) {
        return replaceUser(user);
    }


}
