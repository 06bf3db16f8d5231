/*
 * Asks the server to send a verification code to a mobile number. The URL is the configured code
 * endpoint plus the unencoded mobile and the shared suffix, and the response is parsed as a
 * BaseResponse with no extra handling.
 */
package com.fennelin.ps.lockscreen.service.data.user.request;

import com.fennelin.ServerUrls;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

public final class SendCodeRequest extends GsonDataRequest<BaseResponse> {

    private String mobile;

    public SendCodeRequest(String mobile) {
        super(BaseResponse.class);
        this.mobile = mobile;
    }

    @Override
    protected String getUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerUrls.verifyCodeUrl)
                .append("?mobile=")
                .append(mobile)
                .append(getQuerySuffix());
        return builder.toString();
    }
}
