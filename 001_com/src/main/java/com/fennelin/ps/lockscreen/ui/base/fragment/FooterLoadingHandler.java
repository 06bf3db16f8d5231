/*
 * BasePullDownRefreshFrag posts this handler when no network is available. It ends the refresh
 * animation, sets the footer to state 0 if the loading bar is showing and to 5 otherwise, and
 * turns off load-more.
 */
package com.fennelin.ps.lockscreen.ui.base.fragment;

import android.os.Handler;
import android.os.Message;

import com.fennelin.util.log.Logger;

final class FooterLoadingHandler extends Handler {

	final BasePullDownRefreshFrag frag;
	
	FooterLoadingHandler(BasePullDownRefreshFrag frag) {
		this.frag = frag;
	}

	// Resets the list footer after the network check failed.
	@Override
	public final void handleMessage(Message msg) {
		Logger.debug(BasePullDownRefreshFrag.TAG, "mFooterLoadingView.setStatus");
		super.handleMessage(msg);
		frag.refreshListView.onRefreshComplete();
		frag.refreshListView.footerLoadingView.setState(frag.isLoadingBarShowing() ? 0 : 5);
		frag.refreshListView.setLoadMoreEnabled(false);
		
	}
	
}
