/*
 * Plain holder pairing a help title with its content text, tied to the LockHelpAct that created
 * it.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

/**
 * 常见问题
 */
public final class HelpItem {

	final LockHelpAct activity;
	public String title;
	public String content;

	public HelpItem(LockHelpAct ctx, String title, String content) {
		this.activity = ctx;
		this.title = title;
		this.content = content;
	}
}
