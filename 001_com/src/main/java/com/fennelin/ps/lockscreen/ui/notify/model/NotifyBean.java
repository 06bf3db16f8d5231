/*
 * Carries one entry of the lock screen notification list, whether it comes from a posted system
 * notification, the message center or a guide message. NotifyManager uses equality to spot
 * duplicates: guide entries compare only by their GuidePushMsg, all others by package, title, text
 * and status-bar identity.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.io.Serializable;

public final class NotifyBean implements Serializable {

	public Bitmap icon;
	public CharSequence title = "";
	public CharSequence text = "";
	public long time;
	public PendingIntent contentIntent;
	public int appNotifyId; // 应用消息中心被点击的tag标志
	public NotifyInfo sbn = new NotifyInfo();
	public String pkg = "";
	public GuidePushMsg guidePushMsg;
	/**
	 * MessageNotifier sets 10 for message-center entries; NotifyManager.removeNotify tests for it.
	 */
	public int type;

	// 判断两个消息是否相同
	@Override
	public boolean equals(Object o) {
		NotifyBean another = (NotifyBean) o;
		if (this == o)
			return true;
		if (guidePushMsg != null)
			return guidePushMsg.equals(another.guidePushMsg);
		return pkg.equals(another.pkg) && title.equals(another.title)
				&& text.equals(another.text) && sbn.equals(another.sbn);
	}

	@Override
	public String toString() {
		return "NotifyBean [icon=" + icon + ", title=" + title + ", text="
				+ text + ", time=" + time + ", contentIntent=" + contentIntent
				+ ", myAppNotifyId=" + appNotifyId + ", sbn=" + sbn + ", pkg="
				+ pkg + ", guidePushMsg=" + guidePushMsg + "]";
	}

}
