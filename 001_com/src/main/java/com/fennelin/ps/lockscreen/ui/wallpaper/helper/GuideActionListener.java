/*
 * All five callbacks take no arguments and return nothing, so the implementer acts on its own
 * current state.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

/**
 * Callbacks from the wallpaper detail pager to its activity: the guide's share panel, the
 * tool bar info, the like button and the comment screen.
 */
public interface GuideActionListener {

	void showSharePanel();

	void hideSharePanel();

	void refreshInfo();

	void toggleLike();

	void openComment();
}
