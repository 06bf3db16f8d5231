/*
 * Serves the current user through static methods: network fetches are delegated to the request
 * classes, and all storage goes to UserDao, whose stored row is the only user state. syncUser is
 * guarded by two static flags. It sets syncing, which UserLoginCallback clears, and it sets loaded
 * once a stored user is seen.
 */
package com.fennelin.ps.lockscreen.service.data.user;

import com.android.volley.RequestQueue;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.request.GetOneUserInfoRequest;
import com.fennelin.ps.lockscreen.service.data.user.request.GetUserInfoRequest;
import com.fennelin.ps.lockscreen.service.data.user.request.UpdateUserInfoRequest;
import com.fennelin.ps.lockscreen.service.data.user.store.UserDao;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

public final class UserManager {


    /**
     * Once true, syncUser returns at once for the rest of the process lifetime, because nothing
     * shown resets it.
     */
    private static boolean loaded;


    public static GetOneUserInfoRequest fetchOneUserInfo(RequestQueue requestQueue) {
        GetOneUserInfoRequest req = new GetOneUserInfoRequest();
        // No callback is passed, so GetOneUserInfoRequest.postProcess is the only place the result
        // is used.
        req.execute(requestQueue, null);
        return req;
    }

    static boolean syncing;

    public static UpdateUserInfoRequest updateUserInfo(RequestQueue req, final
                                                       UserInfo info, DataCallback callback) {
        UpdateUserInfoRequest req1 = new UpdateUserInfoRequest(info);
        req1.execute(req, callback);
        return req1;
    }

    public static GetUserInfoRequest fetchUserInfo(RequestQueue req, DataCallback callback) {
        GetUserInfoRequest req1 = new GetUserInfoRequest();
        req1.execute(req, callback);
        return req1;
    }

    public static void syncUser() {
        if (syncing) {
            return;
        }
        if (loaded) {
            return;
        }
        UserInfo userInfo1 = UserDao.queryUser();
        // With no stored user and no network nothing happens and loaded stays false, so the next
        // call tries again.
        if (userInfo1 == null) {
            if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                // Set before the fetch so that a second call made meanwhile returns at the first
                // check.
                syncing = true;
                final RequestQueue requestQueue = VolleyManager.getRequestQueue();
                fetchUserInfo(requestQueue, new
                        UserLoginCallback(requestQueue));
            }
        } else {
            loaded = true;
        }
    }


    public static boolean saveUser(UserInfo user) {
        return UserDao.replaceUser(user);
    }


    public static UserInfo getCurrentUser() {
        return UserDao.queryUser();
    }


    public static boolean updateUser(UserInfo userInfo) {
        return UserDao.updateUser(userInfo);
    }

    public static UserInfo getCurrentUserOrEmpty() {
        UserInfo user = getCurrentUser();
        if (user == null) {
            return new UserInfo();
        }
        return user;
    }

    private static int cachedUserId = -1;

    public static int getUserId() {
        // Zero or negative means not yet known, so the store is queried again. Once a positive id
        // is cached, it is returned even if the stored user changes later.
        if (cachedUserId <= 0) {
            cachedUserId = getCurrentUserOrEmpty().userId;
        }
        return cachedUserId;
    }


}
