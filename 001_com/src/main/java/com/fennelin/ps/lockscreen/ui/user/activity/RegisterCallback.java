/*
 * Ends a registration attempt in RegisterAct. The progress dialog always closes; success shows a
 * toast and finishes the activity, while failure keeps the form open and shows a toast.
 */
package com.fennelin.ps.lockscreen.ui.user.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

final class RegisterCallback implements DataCallback {
    final RegisterAct activity;

    RegisterCallback(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void fail(VolleyError error) {
        activity.dismissRegisterDialog();
        activity.showToast("注册失败");
    }

    @Override
    public void success(Object data) {
        activity.dismissRegisterDialog();
        BaseResponse response = (BaseResponse) data;
        if (response != null && response.isOk()) {
            activity.showToast("注册成功");
            activity.finish();
        } else {
            // A refusal from the server shows the server's own message; only a missing response
            // falls back to the generic text.
            activity.showToast(response == null ? "注册失败" : response.getErrorMsg());
        }
    }
}
