/*
 * Sends edits from the caller's UserInfo to the server and, on success, writes them to the store.
 * The same object is returned as the result, carrying the server's status and message.
 */
package com.fennelin.ps.lockscreen.service.data.user.request;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

public final class UpdateUserInfoRequest extends GsonDataRequest {
    private UserInfo userInfo2;

    public UpdateUserInfoRequest(UserInfo userInfo) {
        super(UserInfo.class);
        this.userInfo2 = userInfo;
    }

    @Override
    protected String getUrl() {

        StringBuilder builder = new StringBuilder("http://server.example:8080/user/updateInfo.do");
        // udid and tagId are inherited; city and name are url-encoded, while the numeric fields
        // are not.
        builder.append( "?udid=" + udid);
        builder.append( "&userId=" + userInfo2.userId);
        builder.append( "&city=" + urlEncode(userInfo2.city));
        builder.append( "&gender=" + userInfo2.gender);
        builder.append( "&name=" + urlEncode(userInfo2.userName));
        String userIcon = userInfo2.userIcon;
        // Only an icon id is sent. For example, abc123 adds imgId=abc123, while a value starting
        // with http, an empty value or the text null is left out.
        if (!TextUtils.isEmpty(userIcon) && !userIcon.equals("null") && !userIcon.startsWith("http")) {
            builder.append( "&imgId=" + userIcon);
        }
        builder.append( "&tagId=" + tagId);
        return builder.toString();
    }

    @Override
    protected Object postProcess(Object response) {
        UserInfo info = (UserInfo) response;
        if (info != null) {
            userInfo2.status = info.status;
            userInfo2.msg = info.msg;
            if (info.isOk()) {
                userInfo2.userIcon = info.userIcon;
                UserManager.updateUser(userInfo2);
            }
        } else {
            // When no response was parsed, status is set to 1 on the caller's object, which is
            // still returned.
            userInfo2.status = 1;

        }
        return userInfo2;
    }
}
