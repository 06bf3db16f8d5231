/*
 * Swipe direction states: none, horizontal or vertical.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

enum SwipeMode {
    NONE,
    SWIPE_HORIZONTAL,
    SWIPE_VERTICAL
}
