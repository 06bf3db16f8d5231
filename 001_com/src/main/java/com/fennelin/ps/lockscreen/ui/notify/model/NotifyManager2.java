package com.fennelin.ps.lockscreen.ui.notify.model;

import android.content.Context;

/**
 * 显示器管理器
 * 
 */
public final class NotifyManager2 {
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 改变监听
	 */
	private NotifyListener listener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 */
	public NotifyManager2(Context context) {
		// Only stored; nothing in this class reads the context.
		this.context = context;
	}

	/**
	 * 设置改变监听
	 * 
	 * @param listener
	 *            改变监听
	 */
	public final void setNotifyListener(NotifyListener listener) {
		// Only stored; this class never calls the listener.
		this.listener = listener;
	}
}
