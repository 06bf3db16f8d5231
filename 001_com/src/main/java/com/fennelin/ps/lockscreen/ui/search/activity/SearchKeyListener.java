/*
 * Handles Enter and the search key on the main search screen: the trimmed input starts a search,
 * or a toast asks for a keyword when it is blank.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.fennelin.ps.lockscreen.R;

final class SearchKeyListener implements View.OnKeyListener {

	final SearchAct activity;

	SearchKeyListener(SearchAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_SEARCH:
				// Because of the trim, input of only spaces counts as empty: "  " gives the toast
				// rather than a search.
				String key = activity.searchInput.getText().toString().trim();// 输入的关键字
				if (TextUtils.isEmpty(key)) {// 如果输入关键字为空，则提示请输入关键字
					activity.showToast(R.string.censer_keyword);
				} else {
					activity.startSearch(key);// 开始搜索
				}
			default:
				break;
			}
		}
		return false;
	}
}
