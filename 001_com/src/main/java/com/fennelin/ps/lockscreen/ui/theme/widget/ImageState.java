/*
 * IDLE and NORMAL are both 0, so a switch cannot list both as cases and code cannot tell them
 * apart.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

/**
 * Display states of a ProgressImageView. IDLE shows the plain image, as NORMAL does.
 */
public final class ImageState {
    public static final int NORMAL = 0;
    public static final int IDLE = NORMAL;
    public static final int DOWNLOADING = 1;
    public static final int DONE = 2;
}
