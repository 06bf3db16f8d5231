/*
 * Logs in with a mobile number and verification code and folds the returned user and token into
 * the local store. The URL is fixed at construction. postProcess either saves a fresh row or
 * merges the login fields into the inherited userInfo, then hands the response to the base class.
 */
package com.fennelin.ps.lockscreen.service.data.user.request;

import com.fennelin.ServerUrls;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.response.user.UserTokenResponse;
import com.fennelin.ps.lockscreen.service.data.user.store.UserDao;

public final class LoginRequest extends GsonDataRequest {

    private final String url;

    public LoginRequest(String mobile, String verifyCode, String inviteCode) {
        super(UserTokenResponse.class);
        StringBuilder builder = new StringBuilder();
        // Only verifyCode passes through urlEncode; mobile and inviteCode are appended as given.
        builder.append(ServerUrls.loginUrl)
                .append("?mobile=").append(mobile)
                .append("&verifyCode=").append(urlEncode(verifyCode))
                .append("&inviteCode=").append(inviteCode)
                .append(getQuerySuffix());
        this.url = builder.toString();
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected Object postProcess(Object response) {
        UserTokenResponse result = (UserTokenResponse) response;
        if (result != null) {
            UserInfo userInfo1 = result.result;
            boolean ok = result != null && result.isOk();
            if (ok && userInfo1 != null) {
                // With no valid current user, the returned user replaces any row with its userId.
                // Otherwise only token, mobile, coins, badge and invite code are merged, and the
                // row is updated under the existing userId, keeping its other fields.
                if (userInfo == null || !userInfo.isValid()) {
                    userInfo1.isTokenValid = true;
                    UserDao.saveUser(userInfo1);
                } else {
                    userInfo.token = userInfo1.token;
                    userInfo.mobile = userInfo1.mobile;
                    userInfo.coinCount = userInfo1.coinCount;
                    userInfo.badgeImg = userInfo1.badgeImg;
                    userInfo.inviteCode = userInfo1.inviteCode;
                    userInfo.setTokenValid(true);
                    UserDao.updateUser(userInfo);
                }
            }
        }
        // Base processing runs for every response, also when nothing was stored.
        return (UserTokenResponse) super.postProcess(result);
    }
}
