/*
 * Callbacks for one theme download: start, progress with byte counts and a percent, then success
 * or a failure message.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

/**
 * 主题下载的监听
 *
 */
public interface ThemeDownloadListener {
    /**
     * progress is a percent for the whole task; the DIY stages scale it across both downloads.
     */
    public void onDownloadStart();

    public void onSuccess();

    public void onFailure(String message);

    public void onProgress(long current, long total, int progress);
}
