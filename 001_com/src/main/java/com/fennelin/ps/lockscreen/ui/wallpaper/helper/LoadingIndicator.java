/*
 * Shows or hides a loading container with a hint text. When the image's background is an
 * AnimationDrawable, a frame animation is started on show and stopped on hide.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//CHECKSTYLE:OFF

/**
 * 载入中指示。
 */
public final class LoadingIndicator {
	private TextView textView;
	private View root;
	private AnimationDrawable animation;

	public LoadingIndicator(View root, int anim, int text) {
		this.root = root;

		ImageView imageView = (ImageView)root.findViewById(anim);
		Drawable drawable = imageView.getBackground();
		// Any other background leaves animation null, so show and hide only set the text and
		// toggle visibility.
		if (drawable != null && (drawable instanceof AnimationDrawable)) {
			animation = (AnimationDrawable)drawable;
		}

		textView = (TextView)root.findViewById(text);
	}

	public void hide() {
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}

		root.setVisibility(View.GONE);
	}

	public void show(String hint) {
		textView.setText(hint);
		if (animation != null) {
			animation.start();
		}

		root.setVisibility(View.VISIBLE);
	}
}
