package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

//CHECKSTYLE:OFF
public interface OnGuideActionListener {
	/**
	 * Callbacks for the gestures that the guide responds to.
	 */
	void onShake();

	void onTap();

	void onSlide();

	void onScale();

	void onPinchScale();
}
