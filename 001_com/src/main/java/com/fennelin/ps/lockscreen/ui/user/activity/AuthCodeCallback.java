/*
 * Reports the result of an auth-code request in RegisterAct: the waiting dialog always closes
 * first, then a toast says whether the code was sent.
 */
package com.fennelin.ps.lockscreen.ui.user.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

final class AuthCodeCallback implements DataCallback {
    final RegisterAct activity;

    AuthCodeCallback(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void fail(VolleyError error) {
        activity.dismissAuthCodeDialog();
        activity.showToast("获取验证码失败");
    }

    @Override
    public void success(Object data) {
        activity.dismissAuthCodeDialog();
        BaseResponse response = (BaseResponse) data;
        // A null response counts as a failure and shows the same toast as a network error.
        activity.showToast(response != null && response.isOk() ? "验证码已发送" : "获取验证码失败");
    }
}
