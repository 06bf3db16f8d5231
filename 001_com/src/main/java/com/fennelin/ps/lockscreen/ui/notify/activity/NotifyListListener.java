/*
 * Adapter-side listener that forwards to the controller. A delete calls handleItemClick with
 * clicked false, so the item is removed without being opened. A row tap goes through the
 * controller's onItemClick with its list view as parent.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fennelin.ps.lockscreen.ui.notify.ad.NotifyActionListener;

final class NotifyListListener implements NotifyActionListener {
	final NotifyListController controller;

	NotifyListListener(final NotifyListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onDeleteClick(final int pos) {
		this.controller.handleItemClick(pos, false, null);
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		this.controller.onItemClick(this.controller.listView, view, position, id);
	}
}
