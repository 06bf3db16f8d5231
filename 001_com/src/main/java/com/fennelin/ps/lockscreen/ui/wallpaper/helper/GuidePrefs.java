/*
 * Stores which first-run hints have been dismissed as boolean flags in PrefsHelper. One set of
 * keys serves the wallpaper screen and a VIEW_LARGE set serves the large-image page. The wallpaper
 * guide also keeps the time it was first marked as shown.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import com.fennelin.ps.helper.PrefsHelper;

/**
 * 新手引导显示控制
 */
// CHECKSTYLE:OFF

public final class GuidePrefs {
	/**
	 * These keys are public and not final, so assigning a different string makes later reads and
	 * writes use the new key, and flags stored under the old key are no longer read.
	 */
	public static String WALLPAPER_GUIDE = "WallpaperGuide_LS_WP_GUIDE";// 壁纸引导是否已显示

	public static String WALLPAPER_GUIDE_TIME = "WallpaperGuide_LS_WP_GUIDE_TIME";// 壁纸引导首次记录的时间

	public static String SLIDE_VERTICAL = "WallpaperGuide_SLIDE_VERTICAL";// 壁纸上下滑动引导

	public static String SCALE_GUIDE = "WallpaperGuide_SCALE_GUIDE";// 缩放引导

	public static String TOOL_GUIDE = "WallpaperGuide_TOOL_GUIDE";// 工具栏引导

	public static String VIEW_LARGE_SCALE_GUIDE = "VIEW_LARGE_WallpaperGuide_SCALE_GUIDE";// 大图页缩放引导

	public static String VIEW_LARGE_SLIDE_VERTICAL = "VIEW_LARGE_WallpaperGuide_SLIDE_VERTICAL";// 大图页滑动引导

	public static String VIEW_LARGE_TOOL_GUIDE = "VIEW_LARGE_WallpaperGuide_TOOL_GUIDE";// 大图页工具栏引导

	public static boolean isWallpaperGuideShown() {
		return PrefsHelper.getBoolean(WALLPAPER_GUIDE, false);
	}

	public static void markWallpaperGuideTime() {
		PrefsHelper.setLong(WALLPAPER_GUIDE_TIME, System.currentTimeMillis());
	}

	/**
	 * 记录壁纸引导已经显示过。如果 WALLPAPER_GUIDE_TIME
	 * 目前没有时间(0)，则记录当前时间；已有时间则不修改。
	 */
	public static void setWallpaperGuideShown() {
		PrefsHelper.setBoolean(WALLPAPER_GUIDE, true);

		// On the first call the stored time is 0 or less, so the current time in milliseconds is
		// saved; later calls see a positive value and keep the first time.
		if (PrefsHelper.getLong(WALLPAPER_GUIDE_TIME) <= 0) {
			markWallpaperGuideTime();
		}
	}

	public static boolean isSlideVerticalShown() {
		// Unlike isWallpaperGuideShown, no default is passed here, so the result for a missing key
		// depends on PrefsHelper.
		return PrefsHelper.getBoolean(SLIDE_VERTICAL);
	}

	public static void setSlideVerticalShown() {
		PrefsHelper.setBoolean(SLIDE_VERTICAL, true);
	}

	public static boolean isScaleGuideShown() {
		return PrefsHelper.getBoolean(SCALE_GUIDE);
	}

	public static void setScaleGuideShown() {
		PrefsHelper.setBoolean(SCALE_GUIDE, true);
	}

	public static boolean isToolGuideShown() {
		return PrefsHelper.getBoolean(TOOL_GUIDE);
	}

	public static void setToolGuideShown() {
		PrefsHelper.setBoolean(TOOL_GUIDE, true);
	}

	public static boolean isLargeSlideShown() {
		return PrefsHelper.getBoolean(VIEW_LARGE_SLIDE_VERTICAL);
	}

	public static void setLargeSlideShown() {
		PrefsHelper.setBoolean(VIEW_LARGE_SLIDE_VERTICAL, true);
	}

	public static boolean isLargeScaleShown() {
		return PrefsHelper.getBoolean(VIEW_LARGE_SCALE_GUIDE);
	}

	public static void setLargeScaleShown() {
		PrefsHelper.setBoolean(VIEW_LARGE_SCALE_GUIDE, true);
	}

	public static boolean isLargeToolShown() {
		return PrefsHelper.getBoolean(VIEW_LARGE_TOOL_GUIDE);
	}

	public static void setLargeToolShown() {
		PrefsHelper.setBoolean(VIEW_LARGE_TOOL_GUIDE, true);
	}
}
