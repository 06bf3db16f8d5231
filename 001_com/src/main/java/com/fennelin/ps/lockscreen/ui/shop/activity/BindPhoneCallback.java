package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.user.UserTokenResponse;

final class BindPhoneCallback implements DataCallback {
    final BindingAct activity;

    BindPhoneCallback(BindingAct activity) {
        this.activity = activity;
    }

    @Override
    public final void fail(VolleyError arg0) {
        resetBindState();
        activity.showMessage(activity.getString(R.string.network_error) + "绑定失败");
    }

    @Override
    public final void success(Object arg0) {
        resetBindState();
        // Any object that is not a UserTokenResponse, null included, counts as a failed bind
        // instead of being cast.
        if (arg0 == null || !(arg0 instanceof UserTokenResponse))
            activity.showMessage("绑定失败");
        else {
            UserTokenResponse result = (UserTokenResponse) arg0;
            if (result.isOk()) {
                activity.showMessage(TextUtils.isEmpty(result.msg) ? "绑定成功" : result.msg);
                // the credit shop starts binding for a result and reloads itself on RESULT_OK
                activity.setResult(Activity.RESULT_OK);
                activity.handleBack();
            } else
                activity.showMessage(result.getErrorMsg());
        }
    }

    /**
     * Hides the bind progress and re-enables the bind button so the user can try again.
     */
    private void resetBindState() {
        activity.hideBindProgress();
        activity.bindButton.setEnabled(true);
    }
}
