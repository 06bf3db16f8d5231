/*
 * Handles the reply to submitting edited user info from LockUserAct. Both paths hide the submit
 * progress first. A failure shows a message chosen by Volley error type and reports the update as
 * failed. On success, an ok reply reports the update as done; a repeated name sets originalName to
 * the submitted name and reports the clash; any other reply submits the same info again and
 * reports failure.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;

final class UserInfoRequestCallback implements DataCallback {
    final LockUserAct activity;
    final UserInfo userInfo;

    UserInfoRequestCallback(LockUserAct act, UserInfo info) {
        activity = act;
        userInfo = info;
    }

    @Override
    public final void fail(VolleyError verror) {
        // Network, server and timeout errors each show a message. Any other VolleyError type shows
        // none, but the update still fails.
        if (verror instanceof com.android.volley.NetworkError) {
            activity.showMessage("");
        } else if (verror instanceof com.android.volley.ServerError) {
            activity.showMessage("");
        } else if (verror instanceof com.android.volley.TimeoutError) {
            activity.showMessage("网络连接超时");
        }
        LockUserAct.hideSubmitProgress(activity);
        LockUserAct.onUpdateFailed(activity);
    }

    @Override
    public final void success(Object result) {
        LockUserAct.hideSubmitProgress(activity);
        // A null result is treated like a failure: a message is shown and the update is reported
        // as failed.
        if (result == null) {
            activity.showMessage("");
            LockUserAct.onUpdateFailed(activity);
        } else {
            UserInfo info = (UserInfo) result;
            if (info.isOk())
                LockUserAct.onUserInfoUpdated(activity);
            else if (info.isNameRepeat()) {
                activity.originalName = userInfo.userName;
                activity.showMessage("");
                LockUserAct.onNameRepeated(activity);
            } else {
                activity.submitUserInfo(userInfo);
                LockUserAct.onUpdateFailed(activity);
            }
        }
    }
}
