/*
 * Holds one process-wide page state value, which is -1 until some caller assigns it.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

/**
 * 壁纸页面的状态。
 */
public final class WallpaperState {
	public static int currentState = -1;
}
