/*
 * Fluent builder: each setter stores one value and returns this so that calls chain. The
 * package-private fields are read by LockScreenSetup's constructor in the same package.
 */
package com.fennelin.ps.lockscreen;

/**
 * 锁屏的启动配置，由Application创建后交给LockScreenSetup
 */
public final class LockScreenConfig {

    Class<?> activityClass;
    int iconRes;
    String appName;
    String packageName;

    /**
     * 应用的入口页面
     */
    public LockScreenConfig setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    /**
     * 通知、快捷方式和分享使用应用的默认图标
     */
    public LockScreenConfig setDefaultIcon() {
        // Always the bundled default_icon resource; no setter accepts another icon.
        this.iconRes = R.drawable.default_icon;
        return this;
    }

    public LockScreenConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * 应用的下载地址，附在分享的文字后面
     */
    public LockScreenConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }
}
