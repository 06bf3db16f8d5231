/*
 * Mirrors WallpaperScroller's zoom animations into its animating flag; while that flag is set,
 * both touch handlers consume events without acting on them. A cancel only clears the flag.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import com.nineoldandroids.animation.Animator;

final class ScrollerAnimatorListener implements Animator.AnimatorListener {
    final WallpaperScroller scroller;

    ScrollerAnimatorListener(WallpaperScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        scroller.animating = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        scroller.animating = false;
        // pendingReturn is true only for the zoom back in, so automatic panning restarts once the
        // content is back at full size.
        if (scroller.pendingReturn) {
            scroller.settle();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        scroller.animating = true;
    }
}
