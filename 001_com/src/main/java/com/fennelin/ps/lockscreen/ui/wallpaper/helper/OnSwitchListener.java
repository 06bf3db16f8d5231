package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

public interface OnSwitchListener {
	/**
	 * The first argument is the value before the switch.
	 */
	void onSwitched(boolean oldValue, int title);
}
