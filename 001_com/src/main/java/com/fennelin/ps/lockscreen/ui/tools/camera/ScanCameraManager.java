/*
 * Owns the single Camera used for QR scanning, and every method synchronizes on the manager, so
 * all access to the camera is serialized. The expected order is openDriver, then startPreview,
 * then one requestPreviewFrame per wanted frame. closeDriver releases the camera and resets both
 * the previewing flag and the cached framing rect. getFramingRect derives the scan square from the
 * screen size and returns null whenever the camera is closed.
 */
package com.fennelin.ps.lockscreen.ui.tools.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.fennelin.ps.lockscreen.ui.tools.scan.ScanRectProvider;

import java.io.IOException;
import java.util.List;

/**
 * 二维码扫描用的相机：打开、预览、取一帧预览画面、闪光灯和扫描框
 */
public final class ScanCameraManager implements ScanRectProvider {

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	public ScanCameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * 打开相机并把预览画到holder上；竖屏显示，能连续对焦时连续对焦
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// Camera.open() opens the first back-facing camera and returns null if there is none,
		// which is turned into an IOException here.
		Camera theCamera = Camera.open();
		if (theCamera == null) {
			throw new IOException("no back-facing camera");
		}
		theCamera.setPreviewDisplay(holder);
		// The 90-degree turn is for portrait display only; the preview frames passed to callbacks
		// are not rotated.
		theCamera.setDisplayOrientation(90);
		Camera.Parameters parameters = theCamera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous-picture focus is set only when the device lists it; other devices keep their
		// default focus mode.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			theCamera.setParameters(parameters);
		}
		// Assigned last, so isOpen stays false if any step above throws.
		camera = theCamera;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			// Cleared so the next open recomputes the rect; while the camera is open, the cached
			// value is returned even if the screen size changes.
			framingRect = null;
			previewing = false;
		}
	}

	public synchronized void startPreview() {
		// The previewing flag keeps a second call from restarting a preview that is already
		// running.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void setTorch(boolean on) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	/**
	 * 取下一帧预览画面，作为消息what发给handler：arg1宽，arg2高，obj为YUV数据
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		// Sends nothing when the camera is closed or not previewing. The callback is one-shot, so
		// each frame needs a new request.
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// The size is read from the camera parameters when the frame arrives and sent
					// as arg1 and arg2.
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * 屏幕中间的正方形，边长为屏幕短边的5/8；相机未打开时为null
	 */
	@Override
	public synchronized Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// For a 1080×1920 screen: size = 1080 × 5 / 8 = 675, left = (1080 − 675) / 2 = 202 and
			// top = (1920 − 675) / 2 = 622, giving (202, 622, 877, 1297).
			int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
			int left = (metrics.widthPixels - size) / 2;
			int top = (metrics.heightPixels - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}
}
