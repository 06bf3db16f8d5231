/*
 * Plain holder for one tool entry; the caller sets both public fields.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

/**
 * 工具列表的一项：名称和图标
 */
public final class ToolItem {
	public String title;
	public int iconRes;
}
