/*
 * Submits the combined result screen's search when Enter or the search key goes down; key-up
 * events and other keys are ignored.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.view.KeyEvent;
import android.view.View;

final class ResultKeyListener implements View.OnKeyListener {

	final SearchResultAct activity;

	ResultKeyListener(SearchResultAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_SEARCH:
				activity.onSearchSubmit();
			default:
				break;
			}      
		}
		// Returning false leaves the event unconsumed, so the view's own key handling still runs.
		return false;
	}
}
