/*
 * Single-method callback for reporting a click on a "more" control.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.listener;

public interface OnMoreClickListener {
	void onMoreClicked();
}
