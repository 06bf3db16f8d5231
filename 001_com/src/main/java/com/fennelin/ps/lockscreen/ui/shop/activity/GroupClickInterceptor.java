package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes every group click, so groups cannot be collapsed or expanded by tapping.
 */
final class GroupClickInterceptor implements ExpandableListView.OnGroupClickListener {
	final EarnCoinMethodAct activity;

	GroupClickInterceptor(EarnCoinMethodAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
		return true;
	}
}
