/*
 * Feeds every touch event to an optional gesture detector before the normal dispatch to children;
 * without a listener it behaves like a plain RelativeLayout.
 */
package com.fennelin.ps.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 把触摸事件交给手势监听（单击、滑动），子视图照常收到事件
 */
public class GesRelativeLayout extends RelativeLayout {

	private GestureDetector gestureDetector;

	public GesRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setGestureListener(GestureDetector.OnGestureListener listener) {
		// Each call replaces the detector, so only the last listener receives gestures.
		gestureDetector = new GestureDetector(getContext(), listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector == null) {
			return super.dispatchTouchEvent(ev);
		}
		gestureDetector.onTouchEvent(ev);
		// 子视图不处理时也接着收后续事件，单击抬起才能识别
		super.dispatchTouchEvent(ev);
		return true;
	}
}
