/*
 * Base for the swipe-driven guide pages of LockScreenGuideAct. Each page acts as its own
 * OnTouchListener and supplies its root view, a lookup within that view, and dismiss(boolean).
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.View;

abstract class GuidePage implements View.OnTouchListener {
    final LockScreenGuideAct activity;

    private GuidePage(LockScreenGuideAct activity) {
        this.activity = activity;
    }

    // 带标记参数的构造方法，转调私有构造方法
    GuidePage(LockScreenGuideAct activity, byte accessMarker) {
        this(activity);
    }

    abstract View getGuideView();

    abstract View findGuideView(int id);

    abstract void dismiss(boolean target);
}
