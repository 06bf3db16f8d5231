/*
 * Crop or stretch modes that GUtil.scaleBg uses to fit a background to the screen.
 */
package com.fennelin.theme.graphic.util;

public enum GScaleType {
	/**
	 * 放大到整个屏幕大小宽高，从中截取
	 */
	LEFT_TOP,
	lEFT_BOTTOM,
	RIGHT_TOP,
	RIGHT_BOTTOM,

	/**
	 * 拉伸
	 */
	FIT_XY,

	/**
	 * 放大到整个屏幕大小宽高，居中截取
	 */
	CENTER,

	
}
