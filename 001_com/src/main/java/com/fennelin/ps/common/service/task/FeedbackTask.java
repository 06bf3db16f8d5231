/*
 * Wraps the feedback library's agent and its default conversation in a lazily created singleton.
 * sync passes this object as the listener, so developer replies come back to onReceiveDevReply.
 * That method asks FeedbackDbManager for the unseen ones and sets a saved flag for the menu's red
 * dot. getInstance returns null while construction keeps failing, so callers must check for null.
 */
package com.fennelin.ps.common.service.task;

import android.content.Context;

import com.fennelin.ps.common.dialog.FeedbackDbManager;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.util.log.Logger;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 用户反馈：反馈会话，以及同步开发者的新回复
 */
public final class FeedbackTask implements SyncListener {

    private static FeedbackTask instance;

    private final FeedbackAgent agent;
    private final Conversation conversation;

    private FeedbackTask(Context context) {
        agent = new FeedbackAgent(context);
        conversation = agent.getDefaultConversation();
    }

    /**
     * 反馈组件初始化失败时返回null
     */
    public static synchronized FeedbackTask getInstance(Context context) {
        if (instance == null) {
            try {
                // The application context is kept so the singleton does not hold the calling
                // activity. If the constructor throws, instance stays null and the next call tries
                // again.
                instance = new FeedbackTask(context.getApplicationContext());
            } catch (Exception e) {
                Logger.log("FeedbackTask", "init failed " + e);
            }
        }
        return instance;
    }

    public FeedbackAgent getAgent() {
        return agent;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void sync() {
        conversation.sync(this);
    }

    @Override
    public void onReceiveDevReply(List<Reply> replyList) {
        // 有没看过的回复时，菜单的反馈项显示红点
        List<Reply> newReplies = FeedbackDbManager.getInstance().filterNewReplies(replyList);
        if (newReplies != null && !newReplies.isEmpty()) {
            PrefsHelper.setBoolean("FeedbackTask_hasnews", true);
        }
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
    }
}
