/*
 * Image-loader callback that switches an ImageView's scale type when loading starts and again once
 * the bitmap arrives. Cancelled or failed loads keep the loading type. Build it with
 * createDefault, since the plain constructor leaves both types null.
 */
package com.fennelin.ps.common.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载的时候，显示不同ScaleType的监听器
 */
public final class ImageScaleTypeListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	private ImageView.ScaleType loadingScaleType; // 默认加载时显示的ScaleType
	private ImageView.ScaleType completeScaleType; // 默认加载完成时显示的ScaleType

	public static ImageScaleTypeListener createDefault() {
		ImageScaleTypeListener listener = new ImageScaleTypeListener();
		// The placeholder fits inside the view, and the finished image fills it, cropping any
		// overflow.
		listener.loadingScaleType = ImageView.ScaleType.CENTER_INSIDE;
		listener.completeScaleType = ImageView.ScaleType.CENTER_CROP;
		return listener;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		// The loaded view must be an ImageView, or this cast throws ClassCastException.
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(loadingScaleType);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(completeScaleType);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

	}

}
