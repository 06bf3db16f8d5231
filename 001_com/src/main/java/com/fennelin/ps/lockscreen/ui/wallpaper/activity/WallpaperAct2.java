/*
 * WallpaperAct variant that opens WallpaperCommentAct2 for comments and lets share() set the
 * sharing flag.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

public class WallpaperAct2 extends WallpaperAct {

	@Override
	public final void openComment() {
		WallpaperCommentAct.start(this, WallpaperCommentAct2.class, pagerAdapter.getCurrentWallpaper());
		pagerAdapter.stopScroll();
	}

}
