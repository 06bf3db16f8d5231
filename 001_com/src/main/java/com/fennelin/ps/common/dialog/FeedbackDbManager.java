/*
 * Keeps a local record of feedback replies so each one is handed on only once. filterNewReplies
 * reads every stored content hash, drops the incoming replies that match, writes the rest in one
 * transaction and returns them. The single instance opens its helper with the application context,
 * and each read or write that opens the database closes it afterwards.
 */
package com.fennelin.ps.common.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.AppContext;
import com.fennelin.util.log.Logger;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理反馈信息数据库
 */
public final class FeedbackDbManager {

    private FeedbackDbHelper dbHelper; // 数据库帮助类
    private static FeedbackDbManager instance; // 单例

    private FeedbackDbManager() {
        // 初始化SQL帮助类
        dbHelper = new FeedbackDbHelper(AppContext.getContext());
    }

    public static synchronized FeedbackDbManager getInstance() {
        if (instance == null) {
            instance = new FeedbackDbManager();
        }
        return instance;
    }

    /**
     * 过滤出唯一的消息
     *
     * @param replies 所有消息
     * @return 唯一的消息，已写入数据库
     */
    public final synchronized List<Reply> filterNewReplies(List<Reply> replies) {
        // Null or empty input is returned as it is, and nothing is written.
        if (replies != null && !replies.isEmpty()) {
            // Works on a copy so the caller's list is left unchanged.
            List<Reply> newReplies = new ArrayList<>(replies);
            List<Integer> hashCodes = queryHashCodes(); // 查询所有不重复的消息
            for (int i = 0; i < newReplies.size(); i++) {
                // Matching uses only String.hashCode of the content, so two different texts with
                // the same hash count as already seen. Duplicates within one batch are all kept.
                int hashCode = newReplies.get(i).content.hashCode();
                for (Integer integer : hashCodes) {
                    if (hashCode == integer) { // 如果已经存在，移除这条消息
                        newReplies.remove(i);
                        // Steps back because removal shifts the next reply into slot i. For
                        // example, with [A,B,C] and B stored, B is removed at index 1, then i
                        // returns to 1 and checks C, leaving [A,C].
                        i--;
                        break;
                    }
                }
            }
            insertReplies(newReplies);
            return newReplies;
        }
        return replies;
    }

    /**
     * 查询数据库所有的消息标识
     *
     * @return 所有不重复的消息，hashcode
     */
    private List<Integer> queryHashCodes() {
        SQLiteDatabase db = getReadableDb();
        Cursor cursor = db.rawQuery(String.format("SELECT %s FROM %s;", "hash_code", "feedback"), null);
        // moveToFirst followed by moveToPrevious parks the cursor before the first row, so the
        // loop below reads every row, and none on an empty table.
        cursor.moveToFirst();
        cursor.moveToPrevious();
        List<Integer> hashCodes = new ArrayList<>();
        while (cursor.moveToNext()) {
            hashCodes.add(cursor.getInt(cursor.getColumnIndex("hash_code")));
        }
        cursor.close();
        closeQuietly(db);
        return hashCodes;
    }

    /**
     * 这部分消息存入数据库
     *
     * @param replies 全新消息
     */
    private synchronized void insertReplies(List<Reply> replies) {
        if (!replies.isEmpty()) {
            SQLiteDatabase db = getWritableDb();
            db.beginTransaction();

            String sql;
            for (Reply reply : replies) {
                sql = String.format("INSERT INTO %s(%s,%s,%s) values(?,?,?);",
                        "feedback",
                        "message",
                        "hash_code",
                        "is_dev_reply");

                Logger.log("JRSEN_FEEDBACK", "更新数据库sql = " + sql);
                // Replies of type dev_reply are stored with a flag of 0, every other type with 1.
                db.execSQL(sql, new Object[]{reply.content,
                        reply.content.hashCode(),
                        reply.type.equals("dev_reply") ? 0 : 1});
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            closeQuietly(db);
        }
    }

    private static void closeQuietly(SQLiteDatabase db) {
        try {
            db.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private synchronized SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }

    private synchronized SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

}
