/*
 * Requests user info, declaring UserInfo as the expected response type, and saves the result
 * through UserManager when it is non-null and reports ok.
 */
package com.fennelin.ps.lockscreen.service.data.user.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

public final class GetUserInfoRequest extends GsonDataRequest {
    public GetUserInfoRequest() {
        super(UserInfo.class);
    }

    @Override
    protected String getUrl() {
        StringBuilder builder = new StringBuilder("http://server.example:8080/user/getInfo.do");
        // The query string from the base class goes directly after the fixed endpoint path.
        builder.append(getQueryString());
        return builder.toString();
    }

    @Override
    protected Object postProcess(Object response) {
        UserInfo info = (UserInfo) response;
        // A null or not-ok response is returned without saving, so failed responses never reach
        // UserManager.
        if (info != null && info.isOk()) {
            UserManager.saveUser(info);
        }
        return info;
    }

}
