/*
 * Plain data holder for a pushed splash item: user agent (empty by default), channel, tag and
 * type.
 */
package com.fennelin.ps.lockscreen.service.data.splash.model;

public final class SplashImgInfo {
    /**
     * 版本号（UA）
     */
    public String userAgent = "";
    /**
     * 渠道号
     */
    public int channel;
    /**
     * 推送的内容
     */
    public String tag;
    /**
     * 推送的数据类型
     */
    public int type;
}
