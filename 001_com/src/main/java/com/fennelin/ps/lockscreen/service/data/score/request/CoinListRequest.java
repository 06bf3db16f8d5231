/*
 * Fetches the user's coin list and uses the reply to refresh the stored user's coin count and
 * invite code before the normal handling. userInfo comes from GsonDataRequest.
 */
package com.fennelin.ps.lockscreen.service.data.score.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.score.CoinListResponse;
import com.fennelin.ps.lockscreen.service.data.user.store.UserDao;

public final class CoinListRequest extends GsonDataRequest {
    private int page;

    private int pageSize;

    public CoinListRequest() {
        super(CoinListResponse.class);
        page = 1;
        // Only the first page with one entry is asked for, which still carries the totals read in
        // postProcess.
        pageSize = 1;
    }

    @Override
    protected final Object postProcess(Object obj) {
        CoinListResponse res = (CoinListResponse) obj;
        // Local data changes only for an ok reply with results. Otherwise the reply is just passed
        // on unchanged.
        if (res != null && res.results != null && res.isOk()) {
            CoinListResponse.Result result = res.results;
            userInfo.coinCount = result.coinCount;
            // The invite code is replaced only when inviteCodeValid() accepts it, so an invalid
            // value keeps the stored one.
            if (result.inviteCodeValid()) {
                userInfo.inviteCode = result.inviteCode;
            }
            UserDao.updateUser(userInfo);
        }
        return (CoinListResponse) super.postProcess(res);
    }

    @Override
    protected final String getUrl() {
        String p1 = "?page=" + page;
        String p2 = "&pageSize=" + pageSize;
        String suffix = getQuerySuffix();
        // Unlike AddCoinRequest, the token is added here without urlEncode, after the shared
        // suffix.
        String token = "&token=" + userInfo.token;
        return "http://coins.example:8080/userCoin/oneUserCoinList.do" + p1 + p2 + suffix + token;
    }
}
