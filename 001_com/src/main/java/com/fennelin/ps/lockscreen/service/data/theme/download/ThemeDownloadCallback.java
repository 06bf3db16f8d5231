/*
 * Handles the first stage of a DIY download, which fetches the parent theme's zip. Progress is
 * scaled by DIY_THEME_DOWNLOAD_PERCENT with no offset. On success the zip is unpacked into the
 * parent's config directory and deleted, then the owner starts the config download. Any failure
 * ends the whole task through the owner.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.util.log.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class ThemeDownloadCallback extends RequestCallBack<File> {
	final DiyThemeDownloadTask owner;
	/**
	 * This is the parent entity passed in by DiyThemeDownloadTask.execute, not owner.theme.
	 */
	private final ThemeEntity theme;

	public ThemeDownloadCallback(DiyThemeDownloadTask owner, ThemeEntity theme) {
		this.owner = owner;
		this.theme = theme;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (owner.listener != null) {
			float percent = current * 100f / total;
			int fixPercent = (int) (percent * ThemeEntity.DIY_THEME_DOWNLOAD_PERCENT);
			Logger.log("diytag", "theme download percent " + fixPercent);
			owner.listener.onProgress(current, total, fixPercent);
		}
	}

	@Override
	public void onFailure(HttpException error) {
		owner.reportFailure("下载失败");
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		final File apk = responseInfo.result;

		theme.unzipApkToConfigDir(apk);
		apk.delete();

		// The second stage starts only after the parent theme is unpacked.
		owner.downloadConfig();
	}
}
