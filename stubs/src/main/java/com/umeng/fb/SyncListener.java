package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stand-in for Umeng feedback's SyncListener (a feedback service served by no registry): hears
 * what a Conversation.sync brought. The stand-in has no server, so both lists come empty.
 */
public interface SyncListener {

    void onReceiveDevReply(List<Reply> replyList);

    void onSendUserReply(List<Reply> replyList);
}
