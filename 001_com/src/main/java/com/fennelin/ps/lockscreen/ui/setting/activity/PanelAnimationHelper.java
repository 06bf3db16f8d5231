/*
 * Shows and hides a settings panel with paired animations: the hit area fades while the features
 * view slides in from or out to the top, all over 300 ms. This one instance listens to all four
 * animations, setting animating when they start and clearing it when they end; show and hide are
 * ignored while it is set. The panel is made visible before showing but set GONE only in
 * onAnimationEnd after hiding, so it stays on screen until the slide-out finishes.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennelin.ps.lockscreen.R;

final class PanelAnimationHelper implements Animation.AnimationListener {
    final LockUserAct activity;
    private View panel;
    private View toggleButton;
    private View contentView;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    /**
     * One duration applied to all four animations, overriding whatever the animation resources
     * set.
     */
    private long durationMs;
    private boolean visible;
    private boolean animating;

    public PanelAnimationHelper(LockUserAct act, Activity host) {
        super();
        activity = act;
        durationMs = 300;
        panel = host.findViewById(R.id.lock_settings);
        toggleButton = host.findViewById(R.id.hit_area);
        contentView = host.findViewById(R.id.features);

        // Clicks on the hit area are handled by LockUserAct, not by this helper.
        toggleButton.setOnClickListener(act);
        slideInAnim = AnimationUtils.loadAnimation(host, R.anim.slide_in_from_top);
        slideOutAnim = AnimationUtils.loadAnimation(host, R.anim.slide_out_to_top);
        fadeInAnim = AnimationUtils.loadAnimation(host, R.anim.lock_more_set_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(host, R.anim.lock_more_set_fade_out);

        slideInAnim.setDuration(durationMs);
        slideInAnim.setAnimationListener(this);
        slideOutAnim.setDuration(durationMs);
        slideOutAnim.setAnimationListener(this);
        fadeInAnim.setDuration(durationMs);
        fadeInAnim.setAnimationListener(this);
        fadeOutAnim.setDuration(durationMs);
        fadeOutAnim.setAnimationListener(this);
    }

    /**
     * Returns the requested state, which changes at the start of show or hide, not when the
     * animation ends.
     */
    public final boolean isShown() {
        return visible;
    }

    public final void show() {
        if (animating)
            return;
        panel.setVisibility(View.VISIBLE);
        visible = true;
        // Both animations run for the same duration, and each one reports its start and end to
        // this listener.
        toggleButton.startAnimation(fadeInAnim);
        contentView.startAnimation(slideInAnim);
    }

    public final void hide() {
        if (animating)
            return;
        visible = false;
        toggleButton.startAnimation(fadeOutAnim);
        contentView.startAnimation(slideOutAnim);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // visible holds the last requested state, so the panel ends VISIBLE after show and GONE
        // after hide.
        animating = false;
        if (visible)
            panel.setVisibility(View.VISIBLE);
        else
            panel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        animating = true;
    }
}
