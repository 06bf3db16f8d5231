/*
 * Handles the network reply to a comment submission from ThemeCommentAct. Every outcome first
 * clears the activity's submitting flag. A failure or a null reply shows the generic comment
 * toast. Otherwise the reply is checked in a fixed order: a ban, then a required app update, then
 * success, then a server message, falling back to the generic toast.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeCommentResponse;

final class ThemeCommentCallback implements DataCallback {
    final ThemeCommentAct activity;

    final String comment;

    ThemeCommentCallback(ThemeCommentAct themeCommentAct, String comment) {
        this.activity = themeCommentAct;
        this.comment = comment;
    }

    @Override
    public void fail(VolleyError error) {
        activity.submitting = false;
        activity.showCommentToast();
    }

    @Override
    public void success(Object response) {
        activity.submitting = false;
        if (response == null) {
            activity.showCommentToast();
        } else {
            // Recorded for any non-null reply, including a forbidden or unsuccessful one.
            activity.lastComment = comment;
            ThemeCommentResponse msg = (ThemeCommentResponse) response;
            if (msg.isForbidden) {
                activity.disableCommentInput();
                activity.showLongMessage(activity.getString(R.string.theme_comment_forbidden));
            } else if (msg.needUpdate) {
                // Static, so every ThemeCommentAct instance sees the too-low-version state.
                ThemeCommentAct.versionTooLow = true;
                MessageDialogBuilder let = new MessageDialogBuilder(activity);
                let.setTitle("温馨提示");
                let.setMessage("很抱歉，您目前的版本过低，暂不能发表评论。请升级到新版本");
                let.setCancelText("取消");
                let.setCancelListener(new UpdateCancelListener(this));
                let.setConfirmText("立即更新");
                let.setConfirmListener(new UpdateNowListener(this));
                // Kept on the activity so that UpdateCancelListener and UpdateNowListener can
                // cancel this dialog.
                activity.userInfoDialog = let.show();
            } else if (msg.status) {
                // RESULT_OK tells the caller the comment was posted.
                activity.setResult(Activity.RESULT_OK);
                activity.showToast(R.string.theme_comment_success);
                activity.handleBack();
            } else if (!TextUtils.isEmpty(msg.msg)) {
                activity.showMessage(msg.msg);
            } else {
                activity.showCommentToast();
            }
        }
    }
}
