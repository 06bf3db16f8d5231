/*
 * Reads the current display width or height in pixels from a context's metrics and caches it in
 * public static fields. Those fields keep their initial negative values until first read.
 */
package com.fennelin.util.screen;

import android.content.Context;

public final class ScreenSize {

	public static int screenWidth = -10;
	public static int screenHeight = -1;
	public static float density=-1;
	private static int lastWidth = -1;
	private static int lastHeight = -1;

	public static int getScreenWidth(final Context ctx) {
		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(final Context ctx) {
		screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		return screenHeight;
	}
}
