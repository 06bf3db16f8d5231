/*
 * Click handler on a history row's title: hands the word stored at the row's bound index to the
 * host's startSearch.
 */
package com.fennelin.ps.lockscreen.ui.search.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final int position;
	final SearchHistoryAdapter adapter;

	ItemClickListener(SearchHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.startSearch(adapter.items.get(position));
	}
}
