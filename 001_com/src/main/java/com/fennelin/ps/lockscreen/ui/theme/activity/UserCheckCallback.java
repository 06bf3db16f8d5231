/*
 * Handles the user check that must succeed before a comment is posted. Both outcomes clear the
 * activity's loginPending flag. A failure or a null reply shows the generic comment toast, and a
 * UserInfo whose isOk() is true passes the held comment to submitComment.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;

final class UserCheckCallback implements DataCallback {
    final ThemeCommentAct activity;

    final String comment;

    UserCheckCallback(ThemeCommentAct themeCommentAct, String comment) {
        this.activity = themeCommentAct;
        this.comment = comment;
    }

    @Override
    public void fail(VolleyError error) {
        activity.loginPending = false;
        activity.showCommentToast();
    }

    @Override
    public void success(Object response) {
        activity.loginPending = false;
        if (response == null) {
            activity.showCommentToast();
        } else {
            UserInfo info = (UserInfo) response;
            // A user that is not ok gets no message or toast here.
            if (info.isOk()) {
                activity.submitComment(comment);
            }
        }
    }
}
