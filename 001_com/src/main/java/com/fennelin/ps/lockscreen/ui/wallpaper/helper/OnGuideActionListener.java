package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

//CHECKSTYLE:OFF
public interface OnGuideActionListener {
	/**
	 * Callbacks from the large-image pager that drive the bars and the guide.
	 */
	void toggleBars();

	void onPageIdle();

	void showMenu();

	void hideMenu();

	void onPageStart();
}
