/*
 * Keeps CameraActivity.hasSurface in step with the preview surface and opens the camera when a
 * surface is created.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.view.SurfaceHolder;

/**
 * 预览界面创建后打开相机
 */
final class CameraSurfaceCallback implements SurfaceHolder.Callback {

	final CameraActivity activity;

	CameraSurfaceCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a second initCamera while it is already true. surfaceDestroyed clears it,
		// so the next surface opens the camera again.
		if (!activity.hasSurface) {
			activity.hasSurface = true;
			activity.initCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.hasSurface = false;
	}
}
