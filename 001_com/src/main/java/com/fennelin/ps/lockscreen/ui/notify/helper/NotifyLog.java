/*
 * Debug logging under the tag "Notifytag", switched by the static enabled flag, plus a key builder
 * for status bar notifications.
 */
package com.fennelin.ps.lockscreen.ui.notify.helper;

import android.annotation.SuppressLint;
import android.service.notification.StatusBarNotification;

import com.fennelin.util.log.Logger;

public final class NotifyLog {
	public static boolean enabled = true; // 是否输出日志
	
	/**
	 * 输出信息
	 * 
	 * @param msg
	 *            信息
	 */
	public static void log(String msg) {
		if (enabled) {
			Logger.log("Notifytag", msg);
		}
	}
	

	/**
	 * 获得通知对应的唯一键
	 * 
	 * @param sbn
	 *            通知对象
	 * @return 唯一键值
	 */
	@SuppressLint("NewApi")
	public static String keyOf(StatusBarNotification sbn) {
		// The key joins package, tag and id with '|'; a null tag prints as "null", so package p
		// with no tag and id 7 gives "p|null|7". Null input gives null.
		if (sbn == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(sbn.getPackageName());
		builder.append("|");
		builder.append(sbn.getTag());
		builder.append("|");
		builder.append(sbn.getId());
		return builder.toString();
	}
}
