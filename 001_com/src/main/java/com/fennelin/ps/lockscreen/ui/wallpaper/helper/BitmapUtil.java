/*
 * Scales a bitmap to the screen height, keeping its aspect ratio and recycling the source.
 * scalingEnabled is a global switch that PageChangeListener turns off while pages move and back on
 * when paging stops.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.fennelin.AppContext;

public final class BitmapUtil {
	
	public static boolean scalingEnabled = true;
	
	/**
	 * Returns null for a null or recycled input, and the same bitmap when the height already
	 * matches. Example: 1080x1920 on a 2400-pixel-high screen becomes round(1080*2400/1920) = 1350
	 * by 2400. Callers must use the returned bitmap, because the input is recycled. On any
	 * Throwable the current src is returned.
	 */
	public static Bitmap scaleToScreenHeight(Bitmap src) {
		if (src == null || src.isRecycled())
			return null;
		Bitmap dst = null;
		try {
			
			DisplayMetrics displayMetrics = AppContext.getContext()
					.getResources().getDisplayMetrics();
			if (src.getHeight() != displayMetrics.heightPixels) {
				int dstWidth = Math
						.round(src.getWidth() * displayMetrics.heightPixels
								* 1.0f / src.getHeight());
				int dstHeight = displayMetrics.heightPixels;
				dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight,
						true);
				if (dst != src && src != null && !src.isRecycled()) {
					src.recycle();
					src = null;
					System.gc();
				}
				src = dst;
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return src;
	}
	
}
