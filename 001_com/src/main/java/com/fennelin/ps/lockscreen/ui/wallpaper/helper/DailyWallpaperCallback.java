/*
 * Handles the wallpaper list response by downloading the first item's image to a temporary file. A
 * response that is not loaded, has no items, or whose first item's thumbUrl equals
 * ThemePluginLoader.pluginPath stops early. The download's DownloadProgressListener then hands the
 * finished file to SaveDailyWallpaperTask, which updates pluginPath.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.manager.RetryDownloadTask;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.feed.ItemListHolder;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginLoader;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.ps.lockscreen.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.List;

final class DailyWallpaperCallback implements DataCallback {
	final DailyWallpaperLoader loader;

	DailyWallpaperCallback(DailyWallpaperLoader loader) {
		this.loader = loader;
	}

	@Override
	public void fail(VolleyError error) {

	}

	@Override
	public void success(Object result) {
		if (result == null) {
			return;
		}

		ItemListHolder response = (ItemListHolder) result;
		if (response == null || !response.loaded) {
			return;
		}

		List<WallpaperData> wallpapers = response.items;
		if (wallpapers == null || wallpapers.isEmpty()) {
			return;
		}

		if (wallpapers.size() > 0) {
			WallpaperData wallpaper = wallpapers.get(0);
			// pluginPath holds the thumbUrl last saved by SaveDailyWallpaperTask, so the same
			// image is not downloaded again.
			if (ThemePluginLoader.pluginPath.equals(wallpaper.thumbUrl)) {
				return;
			}

			File file;
			try {
				file = FileUtils.getBeautyFile("beautry_day_temp.jpg");
				// The task id is the URL's hashCode, so the same URL maps to the same id each
				// time.
				RetryDownloadTask task = new RetryDownloadTask(wallpaper.thumbUrl.hashCode(), wallpaper.thumbUrl,
				file, new DownloadProgressListener(this, wallpaper));
				DownloadTaskManager.getInstance().addTask(task);
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
