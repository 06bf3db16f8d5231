/*
 * Periodic task, run by TaskManager every two hours, that asks for splash images published after
 * the last saved publish time and also syncs feedback replies when the feedback component is
 * available. A successful request downloads the chosen image to a temporary file, then renames it
 * over the splash file that SplashAct shows. The new publish time is saved only after that rename,
 * so a failed download or rename keeps the old image and the next run asks again from the old
 * time.
 */
package com.fennelin.ps.common.service.task;

import com.android.volley.VolleyError;
import com.fennelin.AppContext;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.popmsg.result.PopMsgResult;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.splash.SplashImages;
import com.fennelin.ps.lockscreen.service.data.splash.model.ImgUrls;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.log.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 定时加载：启动页图片(推送消息)和反馈回复
 */
public final class ScheduledLoadTask extends IntervalTask {

    /**
     * 启动页图片的数据类型
     */
    static final int SPLASH_TYPE = 1;

    @Override
    public long getIntervalMillis() {
        // 两小时
        return 7200000;
    }

    @Override
    public void retryUnfinished() {
        // Defaults to 0 when nothing has been saved yet, which is the same value PushTask passes.
        loadSplash(PrefsHelper.getLong("SPLASH_PUBLISH_TIME", 0), SPLASH_TYPE);
        FeedbackTask feedbackTask = FeedbackTask.getInstance(AppContext.getContext());
        if (feedbackTask != null) {
            feedbackTask.sync();
        }
    }

    /**
     * 请求publishTime之后发布的图片，有新图片时下载为启动页图片
     */
    static void loadSplash(long publishTime, int dataType) {
        SplashImages.createSplashLoader(VolleyManager.getRequestQueue(), publishTime, dataType, new SplashCallback());
    }

    /**
     * 启动页图片的请求结果
     */
    static final class SplashCallback implements DataCallback {

        @Override
        public void success(Object obj) {
            PopMsgResult result = (PopMsgResult) obj;
            // Anything other than a successful result carrying URLs is dropped without touching
            // the saved image or time.
            if (!result.success || result.result == null || result.result.urls == null) {
                return;
            }
            ImgUrls urls = result.result.urls;
            // Prefers the large image; for example, a null or zero-length largeUrl falls back to
            // mediumUrl.
            String url = urls.largeUrl != null && urls.largeUrl.length() > 0 ? urls.largeUrl : urls.mediumUrl;
            final long publishTime = result.result.timestamp;
            final File target = SplashImages.getSplashImageFile();
            final File temp = new File(target.getPath() + ".tmp");
            // 先下载到临时文件，失败时保留原来的图片
            new HttpUtils().download(url, temp.getPath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // If the rename fails, the temp file is left in place and the old publish time
                    // is kept.
                    if (temp.renameTo(target)) {
                        PrefsHelper.setLong("SPLASH_PUBLISH_TIME", publishTime);
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    Logger.log("ScheduledLoadTask", "splash download failed " + error.getMessage());
                }
            });
        }

        @Override
        public void fail(VolleyError error) {
            Logger.log("ScheduledLoadTask", "splash load failed " + error);
        }
    }
}
