/*
 * Runs the QR scan loop. On the main thread it asks the camera for one preview frame and forwards
 * it to a Decoder on its own "decode" thread. It then either hands the decoded result to
 * CameraActivity or asks for another frame. Only one frame is requested at a time: the constructor
 * asks once, and after that a new request follows only a FAILED message or a result the activity
 * declined. quit ends the loop by clearing running, quitting the decode thread and dropping queued
 * messages.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fennelin.ps.lockscreen.ui.tools.camera.ScanCameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描流程：取预览帧，在解码线程中用ZXing解码，成功时交给CameraActivity，失败时再取下一帧
 */
final class ScanDecodeHandler extends Handler {

	/** 一帧预览画面：arg1宽，arg2高，obj为YUV数据 */
	static final int FRAME = 1;
	/**
	 * DECODED and FAILED travel from the decode thread back to this handler; FRAME comes from the
	 * camera and is passed on to the decoder.
	 */
	private static final int DECODED = 2;
	private static final int FAILED = 3;

	private final CameraActivity activity;
	private final ScanCameraManager cameraManager;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Decoder decoder;
	/**
	 * Once this is false, handleMessage drops every message, including frames and results that
	 * were already queued.
	 */
	private boolean running = true;

	ScanDecodeHandler(CameraActivity activity, Context context, ScanCameraManager cameraManager) {
		// Bound to the main looper, so the activity always receives results on the UI thread.
		super(context.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		// The thread must be started first, because HandlerThread.getLooper returns null for a
		// thread that has not started.
		decodeThread.start();
		decoder = new Decoder(decodeThread.getLooper(), this);
		// Preview is started before the first request because requestPreviewFrame does nothing
		// unless the camera is previewing.
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(this, FRAME);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		switch (msg.what) {
		case FRAME:
			decoder.obtainMessage(FRAME, msg.arg1, msg.arg2, msg.obj).sendToTarget();
			break;
		case DECODED:
			Object[] decoded = (Object[]) msg.obj;
			// The thumbnail is half the frame's size, so the result points are scaled by 0.5.
			if (!activity.handleDecodeResult((Result) decoded[0], (Bitmap) decoded[1], 0.5f)) {
				// A false return means the activity did not take the result, so scanning goes on
				// with a fresh frame.
				cameraManager.requestPreviewFrame(this, FRAME);
			}
			break;
		case FAILED:
			cameraManager.requestPreviewFrame(this, FRAME);
			break;
		}
	}

	/**
	 * 停止解码线程，之后到达的帧和结果都被忽略
	 */
	void quit() {
		running = false;
		// Quitting discards frames still queued for the decoder. A decode already running still
		// posts its result, which handleMessage ignores because running is false.
		decodeThread.quit();
		removeMessages(FRAME);
		removeMessages(DECODED);
		removeMessages(FAILED);
	}

	/**
	 * 解码线程上的handler
	 */
	private static final class Decoder extends Handler {
		private final Handler resultHandler;
		private final MultiFormatReader reader = new MultiFormatReader();

		Decoder(Looper looper, Handler resultHandler) {
			super(looper);
			this.resultHandler = resultHandler;
		}

		@Override
		public void handleMessage(Message msg) {
			int width = msg.arg1;
			int height = msg.arg2;
			// The whole frame is the crop area (0, 0, width, height) and is not mirrored; the
			// luminance comes from the Y plane at the start of the YUV data.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, width, height,
					0, 0, width, height, false);
			try {
				Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				int thumbWidth = source.getThumbnailWidth();
				int thumbHeight = source.getThumbnailHeight();
				// Mutable, so the result points can be drawn on it.
				Bitmap thumbnail = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
				thumbnail.setPixels(source.renderThumbnail(), 0, thumbWidth, 0, 0, thumbWidth, thumbHeight);
				resultHandler.obtainMessage(DECODED, new Object[] { result, thumbnail }).sendToTarget();
			} catch (ReaderException e) {
				// Any ReaderException, whether no code was found or the code was damaged, ends in
				// a request for the next frame.
				resultHandler.sendEmptyMessage(FAILED);
			} finally {
				// Runs on both paths so that state kept by decodeWithState for this frame does not
				// carry over into the next decode.
				reader.reset();
			}
		}
	}
}
