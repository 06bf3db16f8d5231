/*
 * Answers any message, whatever its content, by reloading the host's history words, hot words and
 * recent words and then refreshing its history view, in that order.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.os.Handler;
import android.os.Message;

public final class SearchHandler extends Handler {

	final SearchHistoryHost activity;

	public SearchHandler(SearchHistoryHost activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.loadHistoryWords();

		activity.fillHotWords();
				
		activity.loadRecentWords();
		
		activity.refreshHistoryView();
	}
}
