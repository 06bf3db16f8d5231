package com.fennelin.ps.lockscreen.ui.tools.scan;

import android.graphics.Rect;

/**
 * 提供扫描框在屏幕上的区域
 */
public interface ScanRectProvider {
	/**
	 * 相机未打开时为null
	 */
	Rect getFramingRect();
}
