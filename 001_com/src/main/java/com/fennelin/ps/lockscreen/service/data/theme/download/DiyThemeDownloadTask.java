/*
 * Downloads a DIY theme in one or two stages using xUtils HttpUtils instead of the base class's
 * own connection loop. execute saves the task state, then looks up the parent theme by
 * parentEnName and fails at once if there is none. When the parent needs downloading, its zip is
 * fetched first and ThemeDownloadCallback unpacks it and calls downloadConfig. Otherwise
 * downloadConfig runs directly, and DiyDownloadCallback finishes the work.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import android.os.SystemClock;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * diy 主题的新配置下载.
 */
public final class DiyThemeDownloadTask extends ThemeDownloadTask {

	public DiyThemeDownloadTask(ThemeEntity theme, ThemeDownloaderManager manager, ThemeDownloadListener listener) {
		super(theme, manager, listener);
	}

	/**
	 * Package-private so that both download callbacks can end the task: it notifies any listener,
	 * then drops the task from the manager.
	 */
	void reportFailure(String message) {
		if (listener != null) {
			listener.onFailure(message);
		}
		manager.removeTask(theme);
	}

	/**
	 * Writes to this task's own getZipFile path; DiyDownloadCallback unpacks and deletes the file.
	 */
	final void downloadConfig() {
		HttpUtils httpUtils = new HttpUtils();
		RequestCallBack<File> requestCallback = new DiyDownloadCallback(this);
		httpUtils.download(theme.url, getZipFile().getAbsolutePath(), requestCallback);
	}

	@Override
	public final void execute() {
		startTime = SystemClock.elapsedRealtime();

		persistState();
		ThemeEntity parent = ThemeManager.getThemeByEnName(theme.parentEnName);
		if (parent == null) {
			reportFailure("下载失败");
		} else {
			if (theme.needDownloadParentTheme(parent)) {
				HttpUtils httpUtils = new HttpUtils();
				RequestCallBack<File> requestCallback = new ThemeDownloadCallback(this, parent);
				// The parent zip is named after parentEnName and placed in the same directory as
				// this theme's zip.
				File thumbFile = new File(theme.getZipFile().getParentFile(), theme.parentEnName + ".zip");
				httpUtils.download(parent.url,thumbFile.getAbsolutePath(), requestCallback);
			} else {
				downloadConfig();
			}
		}
	}
}
