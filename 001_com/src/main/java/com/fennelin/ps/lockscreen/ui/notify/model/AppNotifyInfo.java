/*
 * Holds one app's notification setting (label, package, icon, whether message notifications are
 * on); two entries are equal when label and package match.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import android.graphics.drawable.Drawable;

/** 应用的通知设置 */
public final class AppNotifyInfo {

	public String label;
	public String pkg;
	public Drawable icon;
	public boolean checked; // 是否开启了信息通知

	@Override
	public boolean equals(Object o) {
		AppNotifyInfo another = (AppNotifyInfo) o;
		return this == o || label.equals(another.label)
				&& pkg.equals(another.pkg);
	}

}
