/*
 * Plain int constants for the button's state; any other int is not a named state.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

/**
 * States of the floating comment-entry button.
 */
final class AnimState {
    static final int HIDDEN = 0;
    static final int SHOWN = 1;
    static final int ANIMATING = 2;
}
