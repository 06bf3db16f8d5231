package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

public interface OnSwitchListener {
	/**
	 * Reports whether the image loaded, and its width in pixels (0 on failure).
	 */
	void onImageLoaded(boolean success, int imageWidth);
}
