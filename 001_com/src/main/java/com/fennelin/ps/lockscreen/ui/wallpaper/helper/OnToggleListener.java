/*
 * Callback pair for the wallpaper screen's switch and toggle state changes.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

//CHECKSTYLE:OFF

/**
 * 壁纸界面的开关回调。
 */
public interface OnToggleListener {
	void onSwitch(boolean switched);

	void onToggle(boolean turnOn);
}
