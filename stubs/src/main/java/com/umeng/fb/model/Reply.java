package com.umeng.fb.model;

/**
 * Stand-in for Umeng feedback's Reply (a feedback service served by no registry): one message of a
 * feedback conversation, from the user ("user_reply") or the developers ("dev_reply").
 */
public class Reply {

    public final String content;
    public final String reply_id;
    public final String type;
    public final long created_at;

    public Reply(String content, String replyId, String type, long createdAt) {
        this.content = content;
        this.reply_id = replyId;
        this.type = type;
        this.created_at = createdAt;
    }

    @Override
    public String toString() {
        return type + "@" + created_at + ": " + content;
    }
}
