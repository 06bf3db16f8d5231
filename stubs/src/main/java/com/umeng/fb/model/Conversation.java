package com.umeng.fb.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Umeng feedback's Conversation (a feedback service served by no registry and not
 * rebuilt here): the user's feedback messages, kept in a SQLite database of its own on this device.
 * Nothing is sent and no developer reply ever comes: sync only tells its listener so.
 */
public class Conversation {

    private static final String TABLE = "reply";

    private final SQLiteOpenHelper helper;
    private final List<Reply> replies = new ArrayList<Reply>();

    /** Opens the stored conversation; FeedbackAgent keeps one per process. */
    public Conversation(Context context) {
        helper = new SQLiteOpenHelper(context, "feedback_conversation.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE
                        + " (reply_id TEXT, content TEXT, type TEXT, created_at INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"content", "reply_id", "type", "created_at"}, null, null, null, null, "created_at");
        try {
            while (cursor.moveToNext()) {
                replies.add(new Reply(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
    }

    /** The live list: messages added later show up in it. */
    public List<Reply> getReplyList() {
        return replies;
    }

    public synchronized void addUserReply(String content) {
        Reply reply = new Reply(content, UUID.randomUUID().toString(), "user_reply", System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("reply_id", reply.reply_id);
        values.put("content", reply.content);
        values.put("type", reply.type);
        values.put("created_at", reply.created_at);
        helper.getWritableDatabase().insert(TABLE, null, values);
        replies.add(reply);
    }

    /** There is no server: the listener, if any, hears on the main thread that nothing came or went. */
    public void sync(final SyncListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveDevReply(Collections.<Reply>emptyList());
                    listener.onSendUserReply(Collections.<Reply>emptyList());
                }
            });
        }
    }
}
