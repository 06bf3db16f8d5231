/*
 * Moves share-platform callbacks onto the main looper. Each callback posts an empty message, and
 * handleMessage calls the wrapped listener's matching method on the main thread. Platform, action
 * and result details are dropped, so the listener always receives null and 0 arguments.
 */
package com.fennelin.ps.lockscreen100.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fennelin.util.log.Logger;

import java.util.HashMap;

public final class ShareHandler extends Handler implements PlatformActionListener {

	public ShareHandler(PlatformActionListener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	private final int MSG_ERROR = 1;
	private final int MSG_COMPLETE = 2;
	private final int MSG_CANCEL = 3;
	private PlatformActionListener listener;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.debug("sharetag ", msg != null ? msg.toString() : "no msg");
		// A null listener discards the message, and unknown message codes are ignored.
		if (listener != null) {
			switch (msg.what) {
				case MSG_CANCEL:
					listener.onCancel(null, 0);
					break;
				case MSG_ERROR:
					listener.onError(null, 0, null);
					break;
				case MSG_COMPLETE:
					listener.onComplete(null, 0, null);
					break;
			}
		}
	}

	@Override
	public final void onCancel(Platform arg0, int arg1) {
		sendEmptyMessage(MSG_CANCEL);
	}

	@Override
	public final void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		sendEmptyMessage(MSG_COMPLETE);
	}

	@Override
	public final void onError(Platform arg0, int arg1, Throwable arg2) {
		sendEmptyMessage(MSG_ERROR);
	}
}
