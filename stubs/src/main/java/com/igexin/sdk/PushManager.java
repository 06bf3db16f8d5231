package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Getui's PushManager (a push service served by no registry and not rebuilt here):
 * there is no push server, so no message is ever delivered and feedback about one is not sent.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Sends nothing: logs the feedback and returns false. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("PushManager", "stand-in: feedback not sent, task " + taskId + " message " + messageId
                + " action " + actionId);
        return false;
    }
}
