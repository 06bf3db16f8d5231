/*
 * Ends the wallpaper result list's pull-to-refresh indicator when run; the activity posts it with
 * a 200 ms delay.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

final class RefreshRunnable implements Runnable {

	final WallPaperSearchReslutAct activity;

	RefreshRunnable(WallPaperSearchReslutAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.resultList.onRefreshComplete();
	}
}
