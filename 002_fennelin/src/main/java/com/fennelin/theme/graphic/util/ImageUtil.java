/*
 * Scales bitmaps by a static factor SCALE, which init sets from a reference bitmap as the factor
 * needed to cover the screen. It also offers helpers that scale a bitmap to the screen width. Each
 * scaling method recycles its input when it makes a new bitmap, so callers must use only the
 * returned one.
 */
package com.fennelin.theme.graphic.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.fennelin.theme.graphic.util.debug.LogUtils;

public class ImageUtil {
	
	/**
	 * Public and mutable. It stays 1.0 until init runs, and in that case the scaleBitMap overloads
	 * without a factor return the bitmap unchanged.
	 */
	public static float SCALE = 1.0f;
	

	public static Bitmap scaleBitMap(int resId,Resources res){
		return scaleBitMap(resId, res, SCALE);
	}
	
	public static Bitmap scaleBitMap(int resId,Resources res,float scale){
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		return scaleBitMap(source, scale);
	}
	
	public static Bitmap scaleBitMap(Bitmap source){
		return scaleBitMap(source, SCALE);
	}
	
	public static Bitmap scaleBitMap(Bitmap source,float scale){
		// An exact 1.0 skips all work and returns the same object.
		if(scale!=1.0f){
			Bitmap scaleBg = Bitmap.createScaledBitmap(source,
					Math.round(source.getWidth()*scale), Math.round(source.getHeight()*scale), true);
			if (scaleBg != source) {
				ImageUtil.recycleBitmap(source);
			}	
			source = scaleBg;		
		}
		return source;
	}
	
	public static void init(int resId,Resources res){
		SCALE = getScale(resId, res);
		LogUtils.e("ImageUtil", "scale "+SCALE);
	}
	
	public static float getScale(int resId,Resources res){
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		DisplayMetrics dm = res.getDisplayMetrics();
		final int screenW = dm.widthPixels;
		final int screenH = dm.heightPixels;
		float scaleSize = 1.0f;
		// An exact screen-size match gives 1.0. Otherwise the larger ratio is used so the scaled
		// bitmap covers the screen; for example, 720x1080 on 1080x1920 gives about 1.78. The
		// decoded bitmap is recycled on both branches.
		if (screenW == source.getWidth() && screenH == source.getHeight()) {
			source.recycle();
		}else{
			float sx = 1.0f * screenW / (source.getWidth() * 1.0f);
			float sy = 1.0f * screenH / (source.getHeight() * 1.0f);
			scaleSize = sx > sy ? sx : sy;// 选择大的
			source.recycle();
		}
		return scaleSize;
	}
	/**
	 * 回收未回收的bitmap，忽略null
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap){
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap scaleGEScreenWidth(Bitmap src,Resources res){
		DisplayMetrics dm = res.getDisplayMetrics();
		Bitmap result = src;
		// Only widens: a bitmap already at or above screen width is returned as is.
		if(src.getWidth()<dm.widthPixels){
			float sw = dm.widthPixels * 1.0f / src.getWidth() ;
			// A 540x960 bitmap on a 1080-wide screen gives sw 2 and 1080x1920. Sizes are truncated
			// by the int cast.
			Bitmap scaleBm = Bitmap.createScaledBitmap(src, (int)(src.getWidth()*sw), (int)(src.getHeight()*sw), true);
			if(src!=scaleBm){
				src.recycle();
			}
			result = scaleBm;
		}
		return result;
	}
	
	public static Bitmap scaleEQScreenWidth(int redId,Resources res){
		Bitmap src = BitmapFactory.decodeResource(res, redId);
		return scaleEQScreenWidth(src, res);
	}
	
	public static Bitmap scaleEQScreenWidth(Bitmap src,Resources res){
		DisplayMetrics dm = res.getDisplayMetrics();
		Bitmap result = src;
		// Unlike scaleGEScreenWidth, this also shrinks wider bitmaps to screen width.
		if(src.getWidth()!=dm.widthPixels){
			float sw = dm.widthPixels * 1.0f / src.getWidth() ;
			Bitmap scaleBm = Bitmap.createScaledBitmap(src, (int)(src.getWidth()*sw), (int)(src.getHeight()*sw), true);
			if(src!=scaleBm){
				src.recycle();
			}
			result = scaleBm;
		}
		return result;
	}
	
}
