/*
 * Builds the GET request that asks the server to award coins for one event; the reply is parsed
 * into AddCoinResponse.
 */
package com.fennelin.ps.lockscreen.service.data.score.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.score.AddCoinResponse;

public final class AddCoinRequest extends GsonDataRequest<AddCoinResponse> {
    private int actId;
    private String token;
    private String pkgName;
    private int resType;

    public AddCoinRequest(int actId, String token, String pkgName, int resType) {
        super(AddCoinResponse.class);
        this.actId = actId;
        this.token = token;
        this.pkgName = pkgName;
        this.resType = resType;
    }

    @Override
    protected String getUrl() {
        // actId and resType go in as plain numbers, while token and pkgName pass through
        // urlEncode, so characters such as spaces are escaped.
        String p1 = "?actId=" + actId;
        String p2 = "&token=" + urlEncode(token);
        String p3 = "&pkgName=" + urlEncode(pkgName);
        String p4 = "&resType=" + resType;
        // The shared suffix from GsonDataRequest goes last, after the four parameters.
        return "http://coins.example:8080/userCoin/addCoin.do" + p1 + p2 + p3 + p4 + getQuerySuffix();
    }
}
