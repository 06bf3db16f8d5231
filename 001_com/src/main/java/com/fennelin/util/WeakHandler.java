/*
 * Handler that holds its target weakly, so getRef returns null once the target has been garbage
 * collected.
 */
package com.fennelin.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用处理消息，防止泄露
 *
 */
public  class WeakHandler<T> extends Handler{

	WeakReference<T> ref;
	
	
	public WeakHandler(T t) {
		this.ref = new WeakReference<T>(t);
	}

	public final T getRef(){
		return ref.get();
	}
}
