/*
 * Placeholder bar that swaps between loading, error and reload visuals. setState makes the bar
 * visible and stops any running frame animation. It then sets animView's background and iconView's
 * image from the PlaceholderState's iconRes and altIconRes, and toggles the reload view.
 * stopAnimation halts the frames and hides the reload view without changing the stored state,
 * which isError reads.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennelin.ps.lockscreen.R;

public class ThemeLoadingBar extends LinearLayout {

    /**
     * Null until the first setState, so before then getState returns null and isError is false.
     */
    private PlaceholderState state;
    private ImageView animView;
    private ImageView iconView;
    private ImageView reloadView;

    public ThemeLoadingBar(Context context) {
        super(context);
        initView();
    }

    public ThemeLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public ThemeLoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View bar = LayoutInflater.from(getContext()).inflate(R.layout.widget_theme_loding_bar, this, true);
        animView = (ImageView) bar.findViewById(R.id.anim_view);
        iconView = (ImageView) bar.findViewById(R.id.icon_view);
        reloadView = (ImageView) bar.findViewById(R.id.reload_view);
    }

    public final PlaceholderState getState() {
        return state;
    }

    public final void setState(PlaceholderState newState) {
        state = newState;
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        Drawable drawable = animView.getBackground();
        // Stops the old animation before its drawable is replaced as the background.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animDrawable = (AnimationDrawable) drawable;
            animDrawable.stop();
        }
        animView.setBackgroundResource(state.iconRes);
        // LOADING's iconRes must be an animation-list, since the new background is cast to
        // AnimationDrawable and started.
        if (state == PlaceholderState.LOADING) {
            if (reloadView.getVisibility() == View.VISIBLE) {
                reloadView.setVisibility(View.GONE);
            }
            ((AnimationDrawable) animView.getBackground()).start();
        }
        iconView.setImageResource(state.altIconRes);
        // The reload view is shown only for RELOAD and hidden only for LOADING; other states leave
        // it as it was.
        if (state == PlaceholderState.RELOAD) {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    public final void stopAnimation() {
        Drawable drawable = animView.getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animDrawable = (AnimationDrawable) drawable;
            animDrawable.stop();
        }
        if (reloadView.getVisibility() == View.VISIBLE) {
            reloadView.setVisibility(View.GONE);
        }
    }

    public final boolean isError() {
        return state == PlaceholderState.NETERROR || state == PlaceholderState.RELOAD;
    }

}
