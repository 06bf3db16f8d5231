/*
 * Receives the xUtils download of a DIY theme's config zip, which
 * DiyThemeDownloadTask.downloadConfig starts. Progress is converted to the DIY share of the
 * combined percent and recorded on the owner's theme entity. On success the zip is unpacked into
 * the config and deleted, the entity is saved, the listener is told, the task leaves the manager
 * and the theme is synced to the server. On failure the entity is saved and the owner reports the
 * failure. Both outcomes log and send an analytics event timed from owner.startTime.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.util.log.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class DiyDownloadCallback extends RequestCallBack<File> {
	final DiyThemeDownloadTask owner;

	public DiyDownloadCallback(DiyThemeDownloadTask owner) {
		this.owner = owner;
	}

	/**
	 * Builds the event attributes from the theme names and any HttpException code and message. The
	 * event value is the elapsed time since DiyThemeDownloadTask.execute set startTime; for
	 * example, start 1000 and now 4500 gives 3500 ms.
	 */
	private void reportEvent(HttpException error, String base) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("enName", owner.theme.enName);
		if (!TextUtils.isEmpty(owner.theme.parentEnName)) {
			map.put("pEnName", owner.theme.parentEnName);
		}

		if (error != null) {
			map.put("errCode", "" + error.getExceptionCode());
			if (!TextUtils.isEmpty(error.getMessage())) {
				map.put("errMsg", error.getMessage());
			}
		}

		int costTime = (int) (SystemClock.elapsedRealtime() - owner.startTime);
		Logger.log(owner.logTag, base + "  " + map.toString() + " costTime " + costTime + " ms");
		MobclickAgent.onEventValue(AppContext.getContext(), base, map, costTime);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (owner.listener != null) {
			float percent = current * 100f / total;
			// The raw 0–100 figure is scaled by DIY_CONFIG_DOWNLOAD_PERCENT and shifted by
			// DIY_THEME_PERCENT_INT, so the listener sees a combined figure rather than this
			// download's own percent.
			int fixPercent = (int) (ThemeEntity.DIY_THEME_PERCENT_INT + percent * ThemeEntity.DIY_CONFIG_DOWNLOAD_PERCENT);
			Logger.log("diytag", "diy download percent " + fixPercent);
			owner.listener.onProgress(current, total, fixPercent);
		}
		// The sizes are recorded whether or not a listener exists. They are only written out
		// later, by updateThemeEntity in onFailure or onSuccess.
		owner.theme.downloadedSize = current;
		owner.theme.totalSize = total;
		owner.theme.downloadedTime = System.currentTimeMillis();
	}

	@Override
	public void onFailure(HttpException error) {
		// Saves the partial progress first, because reportFailure removes the task from the
		// manager.
		ThemeManager.updateThemeEntity(owner.theme );

		owner.reportFailure("下载失败");
		reportEvent(error, "diy_download_fail");
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		final File apk = responseInfo.result;

		owner.theme.unZipToConfig(apk);
		// The zip is only needed for unpacking, so it is removed once its contents are in the
		// config.
		apk.delete();

		ThemeManager.updateThemeEntity(owner.theme);

		// The listener must be notified before removeTask, because removeTask sets the task's
		// listener to null and pauses it.
		if (owner.listener != null)
			owner.listener.onSuccess();

		owner.manager.removeTask(owner.theme);
		owner.syncThemeToServer();

		reportEvent(null, "diy_download_success");
	}
}
