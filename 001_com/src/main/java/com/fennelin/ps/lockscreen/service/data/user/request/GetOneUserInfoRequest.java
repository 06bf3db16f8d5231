/*
 * Fetches the current user's info from a fixed endpoint with the shared query string. When the
 * server reports success, it updates the stored row that has the same userId.
 */
package com.fennelin.ps.lockscreen.service.data.user.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

public final class GetOneUserInfoRequest extends GsonDataRequest {
    public GetOneUserInfoRequest() {
        super(UserInfo.class);
    }

    @Override
    protected String getUrl() {
        StringBuilder builder = new StringBuilder("http://server.example:8080/user/getOneUserInfo.do");
        builder.append(getQueryString());
        return builder.toString();
    }

    @Override
    protected Object postProcess(Object response) {
        UserInfo info = (UserInfo) response;
        if (info != null) {
            // A failed or missing response leaves the store untouched, and the response is
            // returned either way.
            if (info.isOk()) {
                UserManager.updateUser(info);
            }
        }
        return info;
    }

}
