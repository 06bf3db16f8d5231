/*
 * Scales the menu canvas about its centre and shifts it by offset, both easing away as percentOpen
 * rises from 0 to 1.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.graphics.Canvas;

final class MenuScaleTransformer implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer {
    final MainAct activity;
    final float offset;

    MenuScaleTransformer(MainAct activity, float offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void transformCanvas(final Canvas canvas, final float percentOpen) {
        // Scale runs from 0.75 when closed to 1.0 when open; at percentOpen 0.5 it is 0.875.
        final float x = 0.25f * percentOpen + 0.75f;
        canvas.scale(x, x, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.translate(offset * (1 - percentOpen), 0);
    }
}
