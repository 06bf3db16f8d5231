/*
 * Holds three static scale ratios computed once from a reference bitmap against the screen size:
 * width, height and their combined value, indexed by GlobalScaleType. initGlobalScale must run
 * first. The getters call checkInit and throw an Error until a measurement has succeeded.
 */
package com.fennelin.theme.graphic.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public final class GlobalScale {

	private static float[] globalScale;
	private static Context context;

	private static boolean init;

	private static void checkInit() throws Error {
		if (!init) {
			throw new Error("must measure global scale first");
		}
	}

	public static void initGlobalScale(Context ctx, int resId) {
		// init is cleared again if measuring fails, for example when the resource cannot be
		// decoded.
		init = true;
		try {
			// context must be assigned before measuring, since measureGlobalScale and getDimenSize
			// both read it.
			context = ctx;
			globalScale = measureGlobalScale(resId);
		} catch (Exception e) {
			e.printStackTrace();
			init = false;
		}
	}

	/**
	 * 取得按X或Y方向缩放后的尺寸
	 */
	public static float getScaleDimenSize(float dimen, GlobalScaleType type) {
		checkInit();
		return getDimenSize(dimen) * globalScale[type.getIndex()];
	}

	/**
	 * 取得缩放后的字体大小
	 * 
	 * @return 最终大小
	 */
	public static float getTextSize(float textSize) {
		checkInit();
		return getDimenSize(textSize) * globalScale[GlobalScaleType.G.getIndex()];
	}

	public static float getGlobalScale(GlobalScaleType type) {
		checkInit();
		return globalScale[type.getIndex()];
	}

	private static float[] measureGlobalScale(int stdBmResId) throws Exception {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Bitmap std_BM = BitmapFactory.decodeResource(res, stdBmResId);
		final int bmW = std_BM.getWidth();
		final int bmH = std_BM.getHeight();
		// 按照传入的bitmap为基准，来计算全局缩放
		float ratioWidth = dm.widthPixels * 1.0f / bmW;// 宽度缩放比例
		float ratioHeight = dm.heightPixels * 1.0f / bmH;// 高度缩放比例
		// Common ratio is the geometric mean of both ratios: 2 and 1.5 give about 1.73.
		float ratioCommon = (float) Math.sqrt(ratioWidth * ratioHeight);// 宽高共同缩放比例
		// The reference bitmap is needed only for its size and is recycled straight away.
		std_BM.recycle();
		return new float[] { ratioWidth, ratioHeight, ratioCommon };
	}

	private static float getDimenSize(float dimenSize) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Sizes go through StandardUI.getDP with the current metrics before the ratio is applied.
		return StandardUI.getDP(dm, dimenSize);
	}

	/**
	 * 全局缩放比例
	 */
	public static enum GlobalScaleType {

		/**
		 * 宽度缩放比例
		 */
		X(0),
		/**
		 * 高度缩放比例
		 */
		Y(1),
		/**
		 * 宽高共同缩放比例
		 */
		G(2);

		/**
		 * Position of this ratio in the globalScale array.
		 */
		private int index;

		private GlobalScaleType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

	}
}
