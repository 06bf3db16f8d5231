/*
 * Singleton that turns a pushed splash notice into an immediate splash load with the pushed data
 * type. It passes publish time 0 instead of the saved SPLASH_PUBLISH_TIME that the scheduled run
 * uses.
 */
package com.fennelin.ps.common.service.task;

import com.fennelin.ps.lockscreen.service.data.splash.model.SplashImgInfo;
import com.fennelin.util.log.Logger;

/**
 * 个推透传消息：通知有新的启动页图片时立即加载
 */
public final class PushTask {

    private static PushTask instance;

    public static synchronized PushTask getInstance() {
        if (instance == null) {
            instance = new PushTask();
        }
        return instance;
    }

    public void onPushReceived(SplashImgInfo info) {
        Logger.log("PushTask", "push " + info.tag + " type " + info.type);
        ScheduledLoadTask.loadSplash(0, info.type);
    }
}
