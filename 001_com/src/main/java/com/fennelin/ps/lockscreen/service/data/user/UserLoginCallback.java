package com.fennelin.ps.lockscreen.service.data.user;

import com.a.a.ac;
import com.a.a.s;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;

final class UserLoginCallback implements DataCallback {
    final s queue;

    UserLoginCallback(s queue) {
        this.queue = queue;
    }

    @Override
    public void success(Object object) {
        UserManager.syncing = false;
        UserInfo userInfo = UserManager.getCurrentUser();
        if (userInfo != null && userInfo.userId != 0) {
            UserManager.fetchOneUserInfo(queue);
        }
    }

    @Override
    public void fail(ac volleyError) {
        UserManager.syncing = false;
    }
}
