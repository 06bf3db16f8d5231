/*
 * When run, ends the pull-to-refresh indicator of the wallpaper result list, reached through the
 * owning data callback.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

final class StopRefreshRunnable implements Runnable {

	final WallPaperDataCallback owner;

	StopRefreshRunnable(WallPaperDataCallback activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		owner.activity.resultList.onRefreshComplete();
	}
}
