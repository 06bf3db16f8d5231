package com.fennelin.ps.common.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载的时候，显示不同ScaleType的监听器
 */
public final class ImageScaleTypeListener implements com.c.a.b.f.a_2 {

	private ImageView.ScaleType loadingScaleType; // 默认加载时显示的ScaleType
	private ImageView.ScaleType completeScaleType; // 默认加载完成时显示的ScaleType

	/**
	 * While loading, the placeholder is shown fit inside the view; once loaded, the image fills
	 * the view and is cropped.
	 */
	public static ImageScaleTypeListener createDefault() {
		ImageScaleTypeListener listener = new ImageScaleTypeListener();
		listener.loadingScaleType = ImageView.ScaleType.CENTER_INSIDE;
		listener.completeScaleType = ImageView.ScaleType.CENTER_CROP;
		return listener;
	}

	@Override
	public final void a(String imageUri) {

	}

	@Override
	public final void a(String imageUri, View view) {
		// The view is assumed to be an ImageView; any other view throws ClassCastException.
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(loadingScaleType);
	}

	@Override
	public final void a(String imageUri, View view, Bitmap bitmap) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(completeScaleType);
	}

	@Override
	public final void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {

	}

}
