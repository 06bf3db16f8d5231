/*
 * Runnable that, when run, ends the pull-to-refresh animation of the fragment's list.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

final class SuggestionRefreshTask implements Runnable {
    final WallpaperSuggestionFrag fragment;

    SuggestionRefreshTask(WallpaperSuggestionFrag frag) {
        fragment = frag;
    }

    @Override
    public final void run() {
        fragment.pullToRefreshListView.onRefreshComplete();
    }
}
