/*
 * Response for a coin record list. getResults lazily creates the nested result and its list, so
 * callers get an empty list instead of null. Each CoinRecord formats its score with a sign chosen
 * by its earn type. It also checks a different field depending on whether its type is "body".
 */
package com.fennelin.ps.lockscreen.service.data.response.shop;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;
import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordResponse extends BaseListResponse {

    Result results;

    @Override
    public List<CoinRecord> getResults() {
        // hasMore depends on this never returning null.
        if (results == null) results = new Result();
        if (results.scoreList == null) results.scoreList = new ArrayList<CoinRecord>();
        return results.scoreList;
    }

    @Override
    public boolean hasMore(int curPage) {
        // Paging continues while a page returned any record; curPage is not used, so the first
        // empty page ends loading.
        return !getResults().isEmpty();
    }

    public static class Result {

        public List<CoinRecord> scoreList;
        public int coinCount;
    }

    /**
     * 金币明细
     */
    public static class CoinRecord implements IDataCheck {

        private final static int TYPE_CONSUMPTION = 0;
        private final static int TYPE_ADD_COIN = 1;

        public String desc = "";
        public String date = "";
        public String timeCk = "";
        public int score;
        public int scoreType;
        public String type = "";

        /**
         * Score 5 gives "+5金币" when scoreType is 1 and "-5金币" for any other scoreType.
         */
        public String getScoreStr() {
            return isEarnCoin() ? String.format("+%d金币", score) : String.format("-%d金币", score);
        }

        public boolean isBodyType() {
            return "body".equals(type);
        }

        public boolean isEarnCoin() {
            return scoreType == TYPE_ADD_COIN;
        }

        @Override
        public boolean checkIsOk() {
            // A record needs a type; "body" records then need desc, all others need date.
            boolean isOk = !TextUtils.isEmpty(type);
            if (isOk) {
                if (isBodyType()) {
                    isOk = !TextUtils.isEmpty(desc);
                } else {
                    isOk = !TextUtils.isEmpty(date);
                }
            }
            return isOk;
        }
    }
}
