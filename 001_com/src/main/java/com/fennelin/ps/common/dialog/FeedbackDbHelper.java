/*
 * Opens the version-1 feedback database and, on first creation, makes a single feedback table with
 * an auto-increment id, the message text, its hash code and a reply-type flag. The statement is
 * logged before it runs.
 */
package com.fennelin.ps.common.dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.util.log.Logger;

/**
 * 反馈信息数据库帮助类
 */
public final class FeedbackDbHelper extends SQLiteOpenHelper {

    public FeedbackDbHelper(Context context) {
        super(context, "feedback_db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sql = new StringBuilder()
                .append("CREATE TABLE feedback")
                .append("(id INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("message TEXT NOT NULL ,")
                .append("hash_code INTEGER NOT NULL ,")
                .append("is_dev_reply INTEGER NOT NULL")
                .append(");").toString();

        Logger.log("JRSEN_FEEDBACK", "反馈数据库sql = " + sql);

        db.execSQL(sql);
    }

    /**
     * Nothing is migrated between versions.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
