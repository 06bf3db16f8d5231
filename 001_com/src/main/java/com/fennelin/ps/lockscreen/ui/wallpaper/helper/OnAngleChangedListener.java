/*
 * Receives angle changes; AccelerometerListener passes the negated, rounded x-axis reading.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

//CHECKSTYLE:OFF

public interface OnAngleChangedListener {
	void onAngleChanged(float newAngle);
}
