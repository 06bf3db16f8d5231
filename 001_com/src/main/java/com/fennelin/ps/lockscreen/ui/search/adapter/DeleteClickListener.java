/*
 * Click handler on a history row's delete icon: removes that entry from the shared list, asks the
 * host to save the remaining words, then redraws the list.
 */
package com.fennelin.ps.lockscreen.ui.search.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	final int position;
	final SearchHistoryAdapter adapter;

	DeleteClickListener(SearchHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The index was captured when the row was bound. Removing shifts later entries down, so
		// the list must be redrawn to rebind rows with current indexes.
		adapter.items.remove(position);
		adapter.activity.saveRecentWords();
		adapter.notifyDataSetChanged();
	}
}
