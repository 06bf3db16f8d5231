/*
 * Starts the list request for the daily wallpaper, with DailyWallpaperCallback handling the
 * result.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.os.Handler;

import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.request2.NewsMessageListRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;

public final class DailyWallpaperLoader {
	private NewsMessageListRequest wallpaperInfo;
	Handler handler;

	private int requestId = 1;

	DataCallback callback = new DailyWallpaperCallback(this);

	public void load() {
		wallpaperInfo = WallpaperRequests.requestWallpapers(VolleyManager.getRequestQueue(), 1, 1, callback);
		// Handler() binds to the calling thread's Looper, so load must run on a thread with a
		// Looper, and saves posted after the download run there.
		handler = new Handler();
	}
}
