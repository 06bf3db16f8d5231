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
}
