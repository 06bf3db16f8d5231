/*
 * Handles the delayed cover message on the main looper. It fetches the URL's bitmap from
 * VolleyManager's cache, blurs it with ImageManager and passes the result to the activity.
 */
package com.fennelin.ps.lockscreen.ui.news.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ls.common.module.common.image.ImageManager;

final class ThemeNewsHandler extends Handler {
	final ThemeNewsActivity activity;

	ThemeNewsHandler(ThemeNewsActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		String url = (String) message.obj;

		Bitmap backgroundBitmap = VolleyManager.getCachedBitmap(activity, url);
		// A cache miss does nothing and nothing retries, so the existing background stays.
		if (backgroundBitmap != null) {
			Bitmap realBackgroundBitmap = ImageManager.getInstance().blur(
					backgroundBitmap);
			activity.setBackgroundBitmap(realBackgroundBitmap);
		}
	}
}
