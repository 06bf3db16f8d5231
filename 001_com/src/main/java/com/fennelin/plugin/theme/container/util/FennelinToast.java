/*
 * Shows a toast's view as its own window added straight to the WindowManager, not through the
 * Toast queue, so the window's type, flags and placement can be set by hand. makeText builds the
 * view and layout; show adds the window and posts a timed cancel on the main looper; cancel
 * removes the window, clears the view and drops the pending hide. Because cancel nulls the view, a
 * second cancel, manual or timed, does nothing.
 */
package com.fennelin.plugin.theme.container.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class FennelinToast {

	private static final int LONG_DELAY = 3500; // 3.5 seconds
	private static final int SHORT_DELAY = 2000; // 2 seconds
	private WindowManager wdm;
	private View mView;
	private WindowManager.LayoutParams params;
	private long time;
	private Handler handler;
	private Runnable hideCallbacks;

	@SuppressWarnings("deprecation")
	private FennelinToast(Context context, String text, int duration) {
		wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The Toast serves only to supply its default styled view; its own duration is not used.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		mView = toast.getView();
		params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		toast.getView().getAnimation();
		params.windowAnimations = -1;
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.setTitle("Toast");
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// The window sits above the bottom edge by a tenth of the screen height, e.g. 1920 px tall
		// gives y = 192.
		params.y = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.1f);
		// Any duration other than Toast.LENGTH_LONG, including LENGTH_SHORT, gives the 2000 ms
		// delay.
		time = duration == Toast.LENGTH_LONG ? LONG_DELAY : SHORT_DELAY;
		// Bound to the main looper so the hide runs on the UI thread whichever thread called show.
		handler = new Handler(Looper.getMainLooper());
	}

	public static FennelinToast makeText(Context context, String text, int duration) {
		return new FennelinToast(context, text, duration);
	}

	public void cancel() {
		if (mView != null) {
			wdm.removeView(mView);
			mView = null;
			handler.removeCallbacks(hideCallbacks);
		}
	}

	public void show() {
		wdm.addView(mView, params);
		// Hides this toast when run.
		hideCallbacks = new Runnable() {
			@Override
			public void run() {
				cancel();
			}
		};
		// The hide is scheduled only after addView returns.
		handler.postDelayed(hideCallbacks, time);
	}
}
