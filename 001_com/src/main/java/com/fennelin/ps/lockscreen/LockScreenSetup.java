/*
 * Copies a LockScreenConfig's four values into public static fields when constructed, so any code
 * can read them later. Constructing it again overwrites them.
 */
package com.fennelin.ps.lockscreen;

/**
 * 程序启动时设置：把配置保存为全局可读的值
 */
public final class LockScreenSetup {

    public static Class<?> activityClass;
    public static int iconRes;
    public static String appName;
    /**
     * 应用的下载地址
     */
    public static String packageName;
    /**
     * 图集页面的附加组件，为空时不加载
     */
    public static Class<?> viewerClass;

    public LockScreenSetup(LockScreenConfig config) {
        activityClass = config.activityClass;
        iconRes = config.iconRes;
        appName = config.appName;
        packageName = config.packageName;
    }
}
