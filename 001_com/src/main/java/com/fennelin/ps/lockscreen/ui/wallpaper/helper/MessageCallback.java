/*
 * Callback for delivering a message with a type code and for reporting dismissal.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

/** 消息回调接口。 */
public interface MessageCallback {
	void onDismiss();

	void onMessage(String message, int type);
}
