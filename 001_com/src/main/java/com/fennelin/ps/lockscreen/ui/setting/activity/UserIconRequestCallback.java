/*
 * Handles the response to a user info request for LockUserAct, hiding the loading indicator on
 * both failure and success. Only a non-null UserInfo whose isOk returns true replaces the
 * activity's userInfo, after which the name is reloaded from it. Any other reply leaves the old
 * data in place.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;

final class UserIconRequestCallback implements DataCallback {
    final LockUserAct activity;

    UserIconRequestCallback(LockUserAct act) {
        activity = act;
    }

    @Override
    public final void fail(VolleyError verror) {
        LockUserAct.hideLoadingProgress(activity);
    }

    @Override
    public final void success(Object result) {
        LockUserAct.hideLoadingProgress(activity);
        if (result != null) {
            UserInfo info = (UserInfo) result;
            if (info.isOk()) {
                activity.userInfo = info;
                activity.loadUserName();
            }
        }
    }
}
