/*
 * Shows and hides the image viewer's top and bottom button panels with short slide and fade
 * animations, and registers itself as the listener of all four animations. show() and hide()
 * record the target state in visible, start the animations and toggle barToggler. The follow-up
 * work waits for onAnimationEnd, which pauses or resumes the pager's scroller and sets the
 * header's final visibility from that flag. The animating flag is set on start and cleared on end,
 * and makes calls to show() or hide() during a running animation do nothing.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennelin.ps.lockscreen.R;

/**
 * 操作按钮动画监听器
 */
final class ButtonAnimListener implements Animation.AnimationListener {
    final ViewManyLargeImageAct activity;

    private long animDuration;
    private View topView;
    private View bottomView;
    private Animation fadeInAnim;//内容淡入动画
    private Animation fadeOutAnim;//内容淡出动画

    private Animation topInAnim;
    private Animation topOutAnim;

    /**
     * True from an animation's start callback until an end callback; show() and hide() read it to
     * drop repeated taps.
     */
    private boolean animating;
    private volatile boolean visible;

    public ButtonAnimListener(ViewManyLargeImageAct act) {
        activity = act;
        // All four animations are forced to 100 ms by setDuration, overriding the duration given
        // in the animation resources.
        animDuration = 100;
        topView = activity.findViewById(R.id.ll_handle_btn_top);
        bottomView = activity.findViewById(R.id.rl_handle_btn_bottom);
        topView.setOnClickListener(activity);
        fadeInAnim = AnimationUtils.loadAnimation(act, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(act, R.anim.fade_out);

        topInAnim = AnimationUtils.loadAnimation(act, R.anim.slide_in_bottom);
        topOutAnim = AnimationUtils.loadAnimation(act, R.anim.slide_out_bottom);

        fadeInAnim.setDuration(animDuration);
        fadeInAnim.setAnimationListener(this);
        fadeOutAnim.setDuration(animDuration);
        fadeOutAnim.setAnimationListener(this);

        topInAnim.setDuration(animDuration);
        topInAnim.setAnimationListener(this);

        topOutAnim.setDuration(animDuration);
        topOutAnim.setAnimationListener(this);
    }

    public final void show() {
        if (!animating) {//防止快速点击
            visible = true;

            // The header is made visible before the animations start so it is on screen while the
            // panels come in; onAnimationEnd sets it again.
            activity.headerView.setVisibility(View.VISIBLE);
            topView.startAnimation(topInAnim);
            bottomView.startAnimation(fadeInAnim);
            activity.barToggler.hide();
        }
    }

    public final void hide() {
        if (!animating) {
            visible = false;
            // The header is not hidden here; onAnimationEnd sets it to GONE once the exit
            // animations finish.
            topView.startAnimation(topOutAnim);
            bottomView.startAnimation(fadeOutAnim);
            activity.barToggler.show();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The visible flag, not the animation passed in, decides which branch runs, so the end of
        // any of the four animations applies the same final state.
        animating = false;
        if (visible) {
            activity.pagerAdapter.pauseScroller();
            activity.headerView.setVisibility(View.VISIBLE);
        } else {
            activity.pagerAdapter.resumeScroller();
            activity.headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
