/*
 * Lists the tools that the lock-screen tool page can open.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

/**
 * 锁屏工具页的工具，顺序即按钮顺序（btn_tool_1到btn_tool_5）；应用推荐在最后，由推荐应用栏的更多按钮打开
 */
public enum ToolType {
	TAKE_PHOTO, WEATHER, CALENDAR, FLASH_LIGHT, QR_CODE, RECOMMEND_APP
}
