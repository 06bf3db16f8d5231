/*
 * Subclass of WallpaperCommentAct that adds no behaviour of its own.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

public class WallpaperCommentAct2 extends WallpaperCommentAct {
}
