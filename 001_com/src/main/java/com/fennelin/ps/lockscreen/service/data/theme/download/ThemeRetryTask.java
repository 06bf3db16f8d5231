/*
 * Runs as an IntervalTask every 1,800,000 ms, which is 30 × 60 × 1000, or thirty minutes. On each
 * run it loads theme metas whose isDownloaded is "0" and resubmits createDownloadThemeRequest,
 * with name, version and a null callback, for each one that is not locked.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import com.fennelin.ps.common.service.task.IntervalTask;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;

import java.util.List;

public final class ThemeRetryTask extends IntervalTask {
	private final long interval = 1800000;
	
	public ThemeRetryTask() {
	}
	
	@Override
	public long getIntervalMillis() {
		return interval;
	}
	
	
	@Override
	public void retryUnfinished() {
		List<ThemeMeta> who = ThemeManager.getThemeMetas("isDownloaded", "0");
		// A null or empty result means nothing is resubmitted.
		if(who != null && !who.isEmpty()) {
			for (ThemeMeta theme : who) {
				if(!theme.locked) {
					ThemeManager.createDownloadThemeRequest(VolleyManager.getRequestQueue(), theme.name, theme.version, null);
				}
			}
		}
	}
}
