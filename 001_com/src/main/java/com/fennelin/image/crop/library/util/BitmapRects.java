/*
 * Computes the rectangle a bitmap occupies when it is fitted into a view without stretching or
 * upscaling.
 */
package com.fennelin.image.crop.library.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public final class BitmapRects {

	/**
	 * Where the bitmap is drawn inside the view when it is scaled to fit and centred.
	 */
	public static Rect getBitmapRect(Bitmap bitmap, View view) {
		return getBitmapRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
	}

	/**
	 * The bitmap keeps its aspect ratio and is scaled to touch two opposite sides of the view
	 * (never beyond its own size when smaller), then centred; for example 200x100 in a 100x100
	 * view gives (0, 25, 100, 75).
	 */
	public static Rect getBitmapRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
		// Example: 50x40 in a 100x100 view gives min(1, 2, 2.5) = 1, so the bitmap keeps 50x40 and
		// lands at (25, 30, 75, 70).
		double scale = Math.min(1, Math.min(viewWidth / (double) bitmapWidth, viewHeight / (double) bitmapHeight));
		int width = (int) Math.round(bitmapWidth * scale);
		int height = (int) Math.round(bitmapHeight * scale);
		// Integer division drops an odd leftover pixel, so the extra one goes to the right or
		// bottom.
		int left = (viewWidth - width) / 2;
		int top = (viewHeight - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}
}
