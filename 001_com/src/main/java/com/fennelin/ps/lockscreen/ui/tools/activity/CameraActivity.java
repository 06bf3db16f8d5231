/*
 * Runs a barcode scanner screen. initContent prepares a ScanCameraManager and ScanView, initCamera
 * opens the camera and creates a ScanDecodeHandler once the driver is open, and handleDecodeResult
 * turns a decoded Result into an activity result. Decoded text starting with "http" opens in
 * WebViewAct and closes the scanner, and other text appears in a result panel. onResume either
 * posts a delayed restart message, when a surface already exists, or registers the surface
 * callback; onStop undoes this by dropping that message, quitting the decoder, closing the driver
 * and unregistering the callback.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.camera.ScanCameraManager;
import com.fennelin.ps.lockscreen.ui.tools.widget.ScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;

public final class CameraActivity extends BaseActivity {

	final static String TAG5 = CameraActivity.class.getSimpleName();

	private SurfaceView surfaceView;
	private View resultView;
	private TextView resultText;
	ScanView scanView;
	/**
	 * Chooses in onResume between the delayed restart and registering surfaceCallback, and in
	 * onStop whether to unregister it; initContent resets it to false.
	 */
	boolean hasSurface;
	ScanCameraManager cameraManager;
	ScanDecodeHandler decodeHandler;
	private ScanInactivityTimer inactivityTimer;
	Context context;
	SurfaceHolder.Callback surfaceCallback;
	SurfaceHolder surfaceHolder;

	/**
	 * Message code and delay in milliseconds for the restart posted from onResume; onStop removes
	 * pending messages with this code.
	 */
	private final int restartMessage = 1;
	private final int restartDelay = 50;

	@SuppressLint("HandlerLeak")
	Handler restartHandler = new CameraRestartHandler(this);

	/**
	 * 绘制扫描结果
	 */
	private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint a,
			ResultPoint b, float scaleFactor) {
		// A missing end point skips the line instead of failing.
		if (a != null && b != null) {
			canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(),
					scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
		}
	}

	/**
	 * Built once here so onResume and onStop register and remove the very same callback instance.
	 */
	public CameraActivity() {
		surfaceCallback = new CameraSurfaceCallback(this);
	}

	/**
	 * 打开相机，失败时提示并关闭页面
	 */
	void initCamera() {
		// An already-open driver is handled like a failure: the user is told the camera is
		// unavailable and the screen closes, with no second openDriver.
		if (cameraManager.isOpen()) {
			Log.w(TAG5, "initCamera() while already open -- late SurfaceView callback?");
			Toast.makeText(context, "当前相机不可用", Toast.LENGTH_SHORT).show();
			handleBack();
		} else {
			try {
				cameraManager.openDriver(surfaceHolder);
				// An existing decoder is kept; onStop sets it to null, so the next open after a
				// stop builds a fresh one.
				if (decodeHandler == null) {
					decodeHandler = new ScanDecodeHandler(this, this, cameraManager);
				}
			} catch (IOException e) {
				Log.w(TAG5, e);
				Toast.makeText(context, "当前相机不可用", Toast.LENGTH_SHORT).show();
				handleBack();
			} catch (RuntimeException e) {
				Log.w(TAG5, "Unexpected error initializing camera", e);
				Toast.makeText(context, "当前相机不可用", Toast.LENGTH_SHORT).show();
				handleBack();
			}
		}
	}

	/**
	 * Null before the camera opens and after onStop.
	 */
	public Handler getHandler() {
		return decodeHandler;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		scanView = (ScanView) findViewById(R.id.viewfinder_view);

		context = this;
		hasSurface = false;

		resultView = findViewById(R.id.result_view);
		resultText = (TextView) findViewById(R.id.result_text);

		// Stays the result unless a non-empty decode sets RESULT_OK, so leaving early reports a
		// cancel.
		setResult(RESULT_CANCELED); // 扫描失败时返回0给前一个 Activity

		cameraManager = new ScanCameraManager(getApplication());
		scanView.setRectProvider(cameraManager);
		decodeHandler = null;
		surfaceHolder = surfaceView.getHolder();
		inactivityTimer = new ScanInactivityTimer(this);

	}

	/**
	 * 处理解码结果
	 */
	public boolean handleDecodeResult(Result rawResult, Bitmap barcode,
			float scaleFactor) {
		// A bitmap means a live camera frame, on which any result points are drawn; without one
		// only the text is used.
		boolean fromLiveScan = barcode != null;

		ParsedResult result = ResultParser.parseResult(rawResult);
		if (fromLiveScan) {
			ResultPoint[] points = rawResult.getResultPoints();
			if (points != null && points.length > 0) {
				Canvas canvas = new Canvas(barcode);
				Paint paint = new Paint();
				paint.setColor(0xC099CC00);
				if (points.length == 2) {
					paint.setStrokeWidth(4.0f);
					// Point coordinates are scaled into the bitmap, e.g. (200, 80) with
					// scaleFactor 0.5 is drawn at (100, 40).
					drawResultLine(canvas, paint, points[0], points[1],
							scaleFactor);
				} else if (points.length == 4
						&& (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
								.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
					// Hacky special case -- draw two lines, for the barcode and
					// metadata
					drawResultLine(canvas, paint, points[0], points[1],
							scaleFactor);
					drawResultLine(canvas, paint, points[2], points[3],
							scaleFactor);
				} else {
					// Any other point count, or four points of another format, is drawn as
					// 10-pixel dots.
					paint.setStrokeWidth(10.0f);
					for (ResultPoint point : points) {
						canvas.drawPoint(scaleFactor * point.getX(),
								scaleFactor * point.getY(), paint);
					}
				}
			}
		}
		Intent resultIntent = new Intent();
		String resultStr = result.getDisplayResult().toString();
		resultIntent.putExtra("QRCODE_KEY", resultStr);
		// An empty display text shows a notice, returns false and leaves the result cancelled.
		if (TextUtils.isEmpty(resultStr)) {
			Toast.makeText(this, 2131165333, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			setResult(RESULT_OK, resultIntent);
			((Vibrator) getSystemService("vibrator")).vibrate(50L);

			// The prefix test also accepts "https" links; the scanner closes after starting the
			// web page.
			if (resultStr.startsWith("http")) {
				Intent intent = new Intent(this, WebViewAct.class);
				intent.putExtra(AppConstants.urlExtra, resultStr);
				startActivity(intent);
				handleBack();
			} else {
				resultView.setVisibility(View.VISIBLE);
				resultText.setText(resultStr);
			}
			return true;
		}
	}

	public ScanCameraManager getCameraManager() {
		return cameraManager;
	}

	public void restartPreview() {
		scanView.releasePreview();
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_camera;
	}

	@Override
	public void handleBack() {
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The camera key is swallowed, and the volume keys are consumed to switch the torch, so
		// they never change the volume here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			cameraManager.setTorch(true);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cameraManager.setTorch(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		inactivityTimer.onPause(this);
	}

	/**
	 * 流程：onResume --> surfaceCreated() --> surfaceChanged()
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			restartHandler.sendEmptyMessageDelayed(restartMessage, restartDelay);
		} else {
			surfaceHolder.addCallback(surfaceCallback);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		inactivityTimer.onResume(this);
	}

	/**
	 * 当不可见的时候
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The restart message is dropped first, and the decoder, which was given cameraManager,
		// quits before the driver closes.
		if (restartHandler != null)
			restartHandler.removeMessages(restartMessage); // 避免重开消息的残留
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		// With a live surface the callback stays registered, which matches onResume registering it
		// only when hasSurface is false.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(surfaceCallback);
		}
	}

}
