/*
 * Handler that reopens the camera through CameraActivity.initCamera on any message, ignoring the
 * message's contents.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 暂停后恢复时重新打开相机
 */
final class CameraRestartHandler extends Handler {

	final CameraActivity activity;

	CameraRestartHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.initCamera();
	}
}
