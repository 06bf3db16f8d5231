/*
 * Wallpaper guide page with the same structure as the tools page but mirrored. The arrow slides in
 * from the right, a left swipe opens WallpaperAct, and a right swipe only closes the guide. The
 * loop cycles startSlideAnimation, WallpaperFadeListener and WallpaperSlideListener on arrowView
 * with no count limit; dismiss clears the arrow's animation.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuidePrefs;

/**
 * 壁纸设置指引页面
 *
 * @see LockScreenGuideAct
 */
final class WallpaperGuidePage extends GuidePage {
    final LockScreenGuideAct activity3;
    private int swipeThreshold;
    private View guideView;
    /**
     * Package-visible so the fade listener can start animations on it.
     */
    View arrowView;

    public WallpaperGuidePage(LockScreenGuideAct activity) {
        super(activity, (byte) 0);
        this.activity3 = activity;
        // The minimum horizontal travel, in pixels, for a swipe to count.
        swipeThreshold = activity.getResources().getDimensionPixelSize(R.dimen.library_swipe_threshold);
        guideView = LayoutInflater.from(activity.context).inflate(R.layout.layout_page_lock_screen_guide_wp, null);
        findGuideView(R.id.page).setOnTouchListener(this);
        arrowView = findGuideView(R.id.arrowView);
        // The hint loop begins at construction, once arrowView has been found.
        startSlideAnimation();
    }


    @Override
    View getGuideView() {
        return guideView;
    }

    @Override
    View findGuideView(int id) {
        return guideView.findViewById(id);
    }

    @Override
    void dismiss(boolean target) {
        // The guide is marked as shown on both paths.
        GuidePrefs.setWallpaperGuideShown();
        arrowView.clearAnimation();

        // Opening the wallpaper screen also reports wp_slide and records the guide time. On this
        // path WallpaperAct is started before this activity finishes.
        if (target) {
            StatsReporter.reportEvent(activity3.getApplicationContext(), "wp_slide");
            GuidePrefs.markWallpaperGuideTime();

            Intent intent = new Intent(activity3, WallpaperAct.class);
            activity3.startActivity(intent);
            activity3.finish();
            activity3.overridePendingTransition(R.anim.wp_fade_out, R.anim.wp_not_move);
        } else {
            activity3.finish();
            activity3.overridePendingTransition(R.anim.wp_fade_in, R.anim.wp_not_move);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float currX = motionEvent.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                // This is the opposite of the tools page: a positive dx closes the guide and a
                // negative dx opens the wallpaper screen. For example, with a threshold of 100, a
                // touch down at 300 and up at 120 gives dx -180, so dismiss(true) runs.
                if (currX - touchStartX > swipeThreshold) {
                    dismiss(false);
                } else if (currX - touchStartX < -swipeThreshold) {
                    dismiss(true);
                }
                break;
        }
        // Consuming ACTION_DOWN is what keeps ACTION_UP coming to this listener.
        return true;
    }

    void startSlideAnimation() {
        // The arrow starts one full width of itself to the right and slides linearly to its
        // laid-out position over 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new WallpaperFadeListener(this));
        arrowView.startAnimation(translateAnimation);
    }

    private float touchStartX;

}
