/*
 * A view touch listener that also reports whether it is enabled.
 */
package com.haarman.listviewanimations.listeners;

import android.view.View;

public interface TouchListener extends View.OnTouchListener {
    boolean isEnabled();
}
