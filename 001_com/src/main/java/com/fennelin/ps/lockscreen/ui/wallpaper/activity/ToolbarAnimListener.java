/*
 * Animates the viewer's chrome (content view, status bar, back image and the activity's backBar)
 * in and out, and ties the pager's scrolling to that state. hide() disables pager scrolling before
 * starting the exit animations, and show() starts the entry animations. When an animation ends,
 * the visible flag decides the final state. If visible, scrolling is enabled, the scroller resumed
 * and bottomBar shown; otherwise the scroller is paused and bottomBar gone. animating makes show()
 * and hide() no-ops between an animation's start and end callbacks.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 顶部和底部工具栏动画监听器
 */
final class ToolbarAnimListener implements Animation.AnimationListener {
    final ViewManyLargeImageAct activity;

    private long animDuration;
    private Animation fadeInAnim;//内容淡入动画
    private Animation fadeOutAnim;//内容淡出动画

    private Animation slideInAnim;
    private Animation slideOutAnim;

    private Animation bottomInAnim;
    private Animation bottomOutAnim;

    private View contentView;
    private StatusBar statusBar;
    private ImageView imageView;
    private AtomicBoolean animating;
    /**
     * Package-visible so the activity can read the state; it starts as true.
     */
    AtomicBoolean visible;

    public ToolbarAnimListener(ViewManyLargeImageAct act, View content, StatusBar bar, ImageView back) {
        activity = act;
        animDuration = 100;
        visible = new AtomicBoolean(true);
        animating = new AtomicBoolean(false);

        contentView = content;
        statusBar = bar;
        imageView = back;

        fadeInAnim = AnimationUtils.loadAnimation(act, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(act, R.anim.fade_out);

        slideOutAnim = AnimationUtils.loadAnimation(act, R.anim.slide_out_dropdown);
        slideInAnim = AnimationUtils.loadAnimation(act, R.anim.slide_in_dropdown);

        bottomInAnim = AnimationUtils.loadAnimation(act, R.anim.slide_in_bottom);
        bottomOutAnim = AnimationUtils.loadAnimation(act, R.anim.slide_out_bottom);

        fadeInAnim.setDuration(animDuration);
        fadeInAnim.setAnimationListener(this);

        fadeOutAnim.setDuration(animDuration);
        fadeOutAnim.setAnimationListener(this);

        slideOutAnim.setDuration(animDuration);
        slideOutAnim.setAnimationListener(this);

        slideInAnim.setDuration(animDuration);
        slideInAnim.setAnimationListener(this);

        bottomInAnim.setDuration(animDuration);
        bottomInAnim.setAnimationListener(this);

        bottomOutAnim.setDuration(animDuration);
        bottomOutAnim.setAnimationListener(this);
    }

    public final void show() {
        if (!animating.get()) {//防止快速点击
            visible.set(true);

            contentView.startAnimation(fadeInAnim);
            statusBar.startAnimation(bottomInAnim);
            imageView.startAnimation(bottomInAnim);
            activity.backBar.startAnimation(bottomInAnim);
        }
    }

    public final void hide() {
        if (!animating.get()) {
            // Scrolling is turned off at once and is turned back on only in onAnimationEnd when
            // visible is true.
            activity.viewPager.enableScroll(false);
            visible.set(false);

            contentView.startAnimation(fadeOutAnim);
            statusBar.startAnimation(slideOutAnim);
            statusBar.startAnimation(bottomOutAnim);
            imageView.startAnimation(slideInAnim);
            imageView.startAnimation(bottomOutAnim);
            activity.backBar.startAnimation(bottomOutAnim);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        animating.set(true);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag, not the animation passed in, picks the branch, so the end of any of the
        // animations applies the same final state.
        if (visible.get()) {
            activity.viewPager.enableScroll(true);
            activity.pagerAdapter.resumeScroller();
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else {
            activity.pagerAdapter.pauseScroller();
            activity.bottomBar.setVisibility(View.GONE);
        }
        // animating is cleared last, after the final state is applied.
        animating.set(false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
