/*
 * Shows and hides an image view with 300 ms linear alpha animations. show and hide are ignored
 * while either animation runs. When the animation ends, the last accepted call decides whether the
 * view stays visible or becomes gone.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 渐变动画
 */
public final class FadeAnimator implements Animation.AnimationListener {

    private ImageView imageView;
    private Animation fadeIn;
    private Animation fadeOut;
    private boolean animating;
    private boolean showing;

    public FadeAnimator(ImageView view) {
        imageView = view;
        fadeIn = new AlphaAnimation(0.5f, 1.5f);
        fadeIn.setDuration(300);
        fadeIn.setInterpolator(new LinearInterpolator());

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new LinearInterpolator());

        fadeOut.setAnimationListener(this);
        fadeIn.setAnimationListener(this);
    }

    public final void show() {
        if (animating) {
            return;
        }
        showing = true;
        // The view must be visible before the fade-in starts, or nothing would be drawn.
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(fadeIn);
    }

    public final void hide() {
        if (animating) {
            return;
        }
        showing = false;
        // The view stays visible during the fade-out and is set gone only in onAnimationEnd.
        imageView.startAnimation(fadeOut);
    }


    @Override
    public final void onAnimationStart(Animation animation) {
        // Both animations share this listener, so the flag covers whichever one is running.
        animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animating = false;
        if (showing) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
