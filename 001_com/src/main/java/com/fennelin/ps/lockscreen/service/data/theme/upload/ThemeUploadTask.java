/*
 * Runs one upload of a DIY theme in two stages. If the theme has no image key yet, start first
 * uploads the big cover image, and ImageUploadCallback stores the key and then calls uploadTheme.
 * Otherwise start goes straight to uploadTheme, which runs PackThemeRunnable in a BackgroundTask.
 * Progress fields are written by ThemeUploadListener and read through the UploadTask getters.
 * Errors reach the listener through the handler on the main looper.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import android.text.TextUtils;

import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.util.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题上传任务
 */
public final class ThemeUploadTask implements UploadTask {

    ThemeEntity theme;
    UploadListener listener;
    /**
     * The handler is created with the task, so its messages refer back to this instance. Its main
     * looper makes error callbacks arrive on the UI thread.
     */
    UploadMessageHandler handler = new UploadMessageHandler(this);
    ThemeUploadManager taskManager;
    
    String name, tag;
    
    protected long totalBytes, uploadedBytes;
    protected int progressPercent;

    public ThemeUploadTask(ThemeEntity theme, ThemeUploadManager taskManager, UploadListener listener, String name, String tag) {
        this.theme = theme;
        this.taskManager = taskManager;
        this.listener = listener;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public final long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public final long getUploadedBytes() {
        return uploadedBytes;
    }

    @Override
    public final int getProgressPercent() {
        return progressPercent;
    }

    @Override
    public final void start() {
        // A non-empty imageKey means the cover upload step is skipped.
        if (!TextUtils.isEmpty(theme.imageKey)) {
            uploadTheme();
        } else {
            // 上传图片
            List<String> imgList = new ArrayList<String>();
            // 封面图
            String key = theme.coverBigFile;
            imgList.add(key);
            Map<String, UploadImgResponse.OneImgUploadResponse> results = new HashMap<String, UploadImgResponse.OneImgUploadResponse>();
            // The results map passed here is the same one the callback reads, using the cover path
            // as key.
            ImageManager.getInstance().fetchImages(
                    imgList, 1, results, new ImageUploadCallback(this, results, key), 720,
                    1280);
        }
    }

    final void uploadTheme() {
        // Packing and the request run in a background task rather than on the calling thread.
        BackgroundTask bt = new BackgroundTask(new PackThemeRunnable(this));
        bt.execute();
    }

}
