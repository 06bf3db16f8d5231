/*
 * Ends a user sync started by UserManager.syncUser: both outcomes clear the shared syncing flag so
 * a later sync can start, and success chains a second user-info fetch on the same queue.
 */
package com.fennelin.ps.lockscreen.service.data.user;

import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;

final class UserLoginCallback implements DataCallback {
    final RequestQueue queue;

    UserLoginCallback(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void success(Object object) {
        UserManager.syncing = false;
        UserInfo userInfo = UserManager.getCurrentUser();
        // The follow-up runs only when the store now holds a user with a nonzero userId.
        if (userInfo != null && userInfo.userId != 0) {
            UserManager.fetchOneUserInfo(queue);
        }
    }

    @Override
    public void fail(VolleyError volleyError) {
        UserManager.syncing = false;
    }
}
