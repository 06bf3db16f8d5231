/*
 * Abstracts where an overlay's root view is added and removed, so BaseOverlayView does not deal
 * with windows itself.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.view.View;

public interface ViewAttacher {
    void removeView(View view);

    void addView(View view);
}
