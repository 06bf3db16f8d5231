/*
 * Decodes drawable resources and resizes them to the screen. scaleBg covers the whole screen and
 * then crops or stretches according to GScaleType. scaleToSW fits the screen width while keeping
 * the proportions. Intermediate bitmaps are freed through recycleBitmap, which ignores null and
 * already recycled ones.
 */
package com.fennelin.theme.graphic.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public final class GUtil {

	/**
	 * 拉伸背景到整个屏幕，从左上角截取
	 */
	public static Bitmap scaleBg(Resources res, int resId) {
		return scaleBg(GScaleType.LEFT_TOP, res, resId);
	}

	/**
	 * 拉伸背景到整个屏幕，按scaleType截取
	 */
	public static Bitmap scaleBg(GScaleType scaleType, Resources res, int resId) {
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		DisplayMetrics dm = res.getDisplayMetrics();
		final int screenW = dm.widthPixels;
		final int screenH = dm.heightPixels;
		// A bitmap that already matches the screen is returned as decoded, with no scaling or
		// crop.
		if (screenW != source.getWidth() || screenH != source.getHeight()) {
			float sx = 1.0f * screenW / (source.getWidth() * 1.0f);
			float sy = 1.0f * screenH / (source.getHeight() * 1.0f);
			// The larger ratio makes both sides at least screen size: a 720x1080 source on a
			// 1080x1920 screen gives sx 1.5 and sy about 1.78, so it scales to 1280x1920.
			float sb = sx > sy ? sx : sy;// 选择大的，然后裁剪
			Bitmap scale = Bitmap.createScaledBitmap(source, Math.round(source
					.getWidth()
					* sb), Math.round(source.getHeight() * sb), true);
			if (scale != source) {
				recycleBitmap(source);
			}
			int left = 0;
			int top = 0;
			switch (scaleType) {
			case FIT_XY:
				// FIT_XY and the default branch stretch the covering bitmap to exactly screen
				// size, which may change its aspect ratio.
				Bitmap fit = Bitmap.createScaledBitmap(scale, screenW, screenH,
						true);
				if (scale != fit) {
					recycleBitmap(scale);
				}
				scale = fit;
				break;
			case LEFT_TOP:
				scale = Bitmap.createBitmap(scale, left, top, screenW, screenH);
				break;
			case lEFT_BOTTOM:
				left = 0;
				top = scale.getHeight() - screenH;
				scale = Bitmap.createBitmap(scale, left, top, screenW, screenH);
				break;
			case RIGHT_TOP:
				// In the 1280x1920 example, the right-hand crop starts at x = 1280 - 1080 = 200.
				left = scale.getWidth() - screenW;
				top = 0;
				scale = Bitmap.createBitmap(scale, left, top, screenW, screenH);
				break;
			case RIGHT_BOTTOM:
				left = scale.getWidth() - screenW;
				top = scale.getHeight() - screenH;
				scale = Bitmap.createBitmap(scale, left, top, screenW, screenH);
				break;
			case CENTER:
				// For an odd excess such as 1281 - 1080 = 201, left is cast to 100. Then 1281 -
				// 200 = 1081 exceeds 1080, so left becomes 99.
				left = (int) ((scale.getWidth() - screenW) * 0.5f);
				top = (int) ((scale.getHeight() - screenH) * 0.5f);
				if (left > 0 && scale.getWidth() - left * 2 > screenW) {
					left -= 1;
				}
				if (top > 0 && scale.getHeight() - top * 2 > screenH) {
					top -= 1;
				}
				scale = Bitmap.createBitmap(scale, left, top, screenW, screenH);
				break;
			default:
				Bitmap b = Bitmap.createScaledBitmap(scale, screenW, screenH,
						true);
				if (scale != b) {
					recycleBitmap(scale);
				}
				scale = b;
				break;
			}
			source = scale;
		}
		return source;
	}
	
	/**
	 * 拉伸前景到屏幕宽度，高度根据比例缩放
	 */
	public static Bitmap scaleToSW(Resources res, int resId) {
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		DisplayMetrics dm = res.getDisplayMetrics();
		// Height follows the same factor and is truncated: a 720x1280 source on a 1080-wide screen
		// gives sx 1.5 and 1080x1920.
		float sx = dm.widthPixels / (source.getWidth() * 1.0f);
		if(sx!=1.0f){
			Bitmap resultBitmap = Bitmap.createScaledBitmap(source,
					dm.widthPixels, (int) (source.getHeight() * sx), true);
			if (source != resultBitmap) {
				recycleBitmap(source);
			}	
			source = resultBitmap;
		}
		return source;
	}

	/**
	 * 回收未回收的bitmap，忽略null
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// Exceptions from recycle are printed and swallowed.
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
