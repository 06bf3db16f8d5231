/*
 * Wraps a ListView in a frame and drives a zooming header from touch and scroll events. Setup
 * takes three calls: initZoom puts the image into the header container, initHeader adds that
 * container to the list, and setHeaderLayoutParams records the normal height that turns zooming
 * on. dispatchTouchEvent changes the header's layout height while the list is at its top and
 * animates it back on release. onScroll shifts the image to give a parallax effect. Both paths
 * read headerHeight and the container's layout params.
 */
package com.fennelin.ps.zoom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部图片可下拉放大的列表：列表在顶端时下拉，头部变高、图片跟着放大，松手后弹回；
 * 上滑时图片以一半的速度移动（视差）
 */
public class PullToZoomListViewEx extends FrameLayout implements AbsListView.OnScrollListener {

	private final ListView listView;
	private final FrameLayout headerContainer;
	private final ImageView zoomView;
	/**
	 * 头部的正常高度，未设置时不缩放
	 */
	private int headerHeight;
	/**
	 * Y of the previous event. Each move uses only the change since then.
	 */
	private float lastY;

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		headerContainer = new FrameLayout(context);
		zoomView = new ImageView(context);
		// Set last: the list calls onScroll at once, and that reads the header.
		listView.setOnScrollListener(this);
	}

	/**
	 * 缩放的图片铺满头部
	 */
	public final void initZoom() {
		zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (zoomView.getParent() == null) {
			headerContainer.addView(zoomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 头部加到列表顶端
	 */
	public final void initHeader() {
		if (headerContainer.getParent() == null) {
			listView.addHeaderView(headerContainer);
		}
	}

	/**
	 * A height of 0 or less, such as MATCH_PARENT or WRAP_CONTENT, leaves zooming off.
	 */
	public final void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	public final void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public final View getZoomView() {
		return zoomView;
	}

	public final ListView getPullRootView() {
		return listView;
	}

	private boolean isAtTop() {
		// Position 0 is the header only when the header is attached. A top of 0 or more means it
		// is not scrolled up at all.
		return listView.getFirstVisiblePosition() == 0 && headerContainer.getParent() != null
				&& headerContainer.getTop() >= 0;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events pass through untouched until a normal height is set. Before setHeaderLayoutParams
		// the container may have no layout params to read.
		if (headerHeight <= 0) {
			return super.dispatchTouchEvent(ev);
		}
		int height = headerContainer.getLayoutParams().height;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// 已放大，或在顶端继续下拉：改头部高度，列表不滚动
				if (height > headerHeight || (dy > 0 && isAtTop())) {
					// Half the finger's travel is applied, floored at the normal height. With a
					// normal height of 300, a 40 px pull down takes 300 to 320, and pushing back
					// up shrinks it but never below 300. Returning true keeps the list from
					// scrolling meanwhile.
					setHeaderHeight(Math.max(headerHeight, (int) (height + dy / 2)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (height > headerHeight) {
					// Springs back from the current height to the normal one over 200 ms, setting
					// the layout height on each frame.
					ValueAnimator animator = ValueAnimator.ofInt(height, headerHeight);
					animator.setDuration(200);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setHeaderHeight((Integer) animation.getAnimatedValue());
						}
					});
					animator.start();
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && headerContainer.getParent() != null) {
			// A header scrolled up by 100 px has a top of -100, so the image moves down 50 and
			// seems to scroll at half speed.
			zoomView.setTranslationY(-headerContainer.getTop() / 2f);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
