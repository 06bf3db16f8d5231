/*
 * Tools guide page that inflates its layout, loops an arrow hint animation and turns a horizontal
 * swipe into dismissal. The loop cycles startSlideAnimation, ToolsGuideFadeListener and
 * ToolsGuideSlideListener on arrowView with no count limit; dismiss clears the arrow's animation.
 * onTouch writes touchStartX on ACTION_DOWN and reads it back on ACTION_UP.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListAct;

/**
 * 工具引导页面
 *
 * @see LockScreenGuideAct
 */
final class ToolsGuidePage extends GuidePage {
    final LockScreenGuideAct activity2;
    private int swipeThreshold;
    private View guideView;
    /**
     * Package-visible so the fade listener can start animations on it.
     */
    View arrowView;

    public ToolsGuidePage(LockScreenGuideAct activity) {
        super(activity, (byte) 0);
        this.activity2 = activity;
        // A swipe must move more than this many pixels horizontally to count.
        swipeThreshold = activity.getResources().getDimensionPixelSize(R.dimen.library_swipe_threshold);
        guideView = LayoutInflater.from(activity.context).inflate(R.layout.layout_page_lock_screen_guide_tool, null);
        findGuideView(R.id.page).setOnTouchListener(this);
        arrowView = findGuideView(R.id.arrowView);
        // Starts the hint loop at construction, so arrowView must already be assigned.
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
        // Marks the guide as seen whichever way the user swiped, and stops the arrow before
        // finishing.
        PrefsHelper.setBoolean("ToolsGuide_LS_TOOLS_GUIDE", true);
        arrowView.clearAnimation();
        activity2.finish();
        // A right swipe opens the notification list after finish() has been called; a left swipe
        // only finishes, with a fade-in transition.
        if (target) {
            NotifyListAct.start(activity2, false, 1);
        } else {
            activity2.overridePendingTransition(R.anim.wp_fade_in, R.anim.wp_not_move);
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
                // dx is the up X minus the down X. For example, with a threshold of 100, a touch
                // down at 50 and up at 200 gives dx 150, a right swipe. A move of the threshold or
                // less in either direction does nothing.
                if (currX - touchStartX > swipeThreshold) {
                    dismiss(true);
                } else if (currX - touchStartX < -swipeThreshold) {
                    dismiss(false);
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, and that is what lets this listener go on to
        // receive ACTION_UP.
        return true;
    }

    void startSlideAnimation() {
        // The arrow starts 80% of its own width to the left and slides to its laid-out position
        // over 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.8f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new ToolsGuideFadeListener(this));
        arrowView.startAnimation(translateAnimation);
    }

    private float touchStartX;

}
