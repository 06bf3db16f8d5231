/*
 * Handles key events from WallPaperSearchAct's search box.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.fennelin.ps.lockscreen.R;

/**
 * Enter or the search key searches the typed keyword, or asks for one when the box is empty.
 */
final class SearchKeyListener implements View.OnKeyListener {

	final WallPaperSearchAct activity;

	SearchKeyListener(WallPaperSearchAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so one key press starts one search rather than two, on down
		// and up.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
			// The text is trimmed, so a box holding only spaces counts as empty.
			String key = activity.searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				activity.showToast(R.string.wallpaper_search_hit);
			} else {
				activity.startSearch(key);
			}
		}
		// Always returns false, so the key is never consumed and still reaches the EditText.
		return false;
	}
}
