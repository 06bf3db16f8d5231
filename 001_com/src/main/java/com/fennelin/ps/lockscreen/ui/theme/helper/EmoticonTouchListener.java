package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * 表情栏触摸监听
 */
final class EmoticonTouchListener implements View.OnTouchListener {

    final EmoticonPanel owner;

    EmoticonTouchListener(EmoticonPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Move events are consumed, so a drag on the grid does not scroll it. Other events pass
        // through.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
