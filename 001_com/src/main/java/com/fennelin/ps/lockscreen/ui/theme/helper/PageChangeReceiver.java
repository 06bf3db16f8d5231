/*
 * Listens for the page-change broadcast sent by sendPageChange and calls the fragment's
 * onPageSelected when the page number matches the controller's; a missing extra reads as 0.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PageChangeReceiver extends BroadcastReceiver {
	final ThemeCommentController owner;

	PageChangeReceiver(ThemeCommentController owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int pageIndex = intent.getIntExtra("PAGE", 0);
		if (pageIndex == owner.pageIndex) {
			owner.fragment.onPageSelected();
		}
	}

}
