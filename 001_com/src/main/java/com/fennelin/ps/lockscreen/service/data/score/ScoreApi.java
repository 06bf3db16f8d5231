/*
 * Lists the ways to ask the server for coins; ScoreManager reduces every variant to one internal
 * request path.
 */
package com.fennelin.ps.lockscreen.service.data.score;

/**
 * addDailyCoin returns a SignResult code, while the boolean variants return true only when a
 * request was actually sent.
 */
public interface ScoreApi {
    /**
     * 添加金币
     * @return 提交状态
     */
    int addDailyCoin(ScoreCallback callback);

    /**
     * 添加金币
     * @return 是否提交成功
     */
    boolean addCoinForEvent(int eventId);

    /**
     * 添加金币
     * @return 是否提交成功
     */
    boolean addCoinForEventWithCallback(int eventId, ScoreCallback callback);

    /**
     * 添加金币
     * @return 是否提交成功
     */
    boolean addCoinForEventDetailed(int eventId, String pkgName, String detail, int resType, ScoreCallback callback);
}
