/*
 * Receives the reply to a page request made by BasePullDownRefreshFrag and updates that fragment's
 * fields and views directly. Every reply first clears the loading flag and ends the refresh
 * animation. A failure, or a response that is not ok, shows a message and a reload or footer error
 * state. An ok response merges its results and decides whether more pages remain.
 */
package com.fennelin.ps.lockscreen.ui.base.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.util.log.Logger;

import java.util.List;

final class ServerListCallback implements DataCallback {

	final BasePullDownRefreshFrag frag;
	ServerListCallback(BasePullDownRefreshFrag frag) {
		this.frag = frag;
	}

	private void showLoadError() {
		frag.showMessage("加载失败");
		if (frag.isLoadingBarShowing()) {
			frag.loadingBar.setState(PlaceholderState.RELOAD);
		} else {
			frag.refreshListView.footerLoadingView.setState(5);
			frag.refreshListView.setLoadMoreEnabled(false);
		}
	}
	
	private void finishLoading() {
		frag.loading = false;
		frag.refreshListView.onRefreshComplete();
	}
	
	@Override
	public final void fail(VolleyError error) {
		finishLoading();
		showLoadError();
		Logger.error(String.valueOf(error));
	}
	
	@Override
	public final void success(Object dataSource) {
		finishLoading();
		BaseListResponse response = (BaseListResponse) dataSource;
		List result = response != null ? response.getResults() : null;
		if (response != null && response.isOk()) {
			frag.setLoadingBarVisibility(View.GONE);

			if (result != null && !result.isEmpty()) {
				// Page 1 replaces the items and later pages are appended. For example, after a
				// refresh pageIndex is 1, so the list is replaced; if isSelectable reports more
				// data, pageIndex becomes 2 for the next load-more.
				if (frag.pageIndex == 1) {
					frag.adapter.setItems(result);
				} else {
					frag.adapter.addItems(result);
				}

				if (!frag.adapter.isEmpty()) {
					frag.emptyView.setVisibility(View.GONE);
					frag.refreshListView.setVisibility(View.VISIBLE);
				}

				frag.hasMore = frag.isSelectable(frag.adapter, response);
				if (frag.hasMore) {
					frag.pageIndex++;

					frag.refreshListView.footerLoadingView.setState(0);
					frag.refreshListView.setLoadMoreEnabled(true);
				} else {

					frag.refreshListView.footerLoadingView.setState(4);
					frag.refreshListView.setLoadMoreEnabled(false);
				}
			} else {
				// An ok reply with no results ends paging. The empty view appears only if nothing
				// was loaded before.
				frag.hasMore = false;
				frag.refreshListView.footerLoadingView.setState(frag.adapter.isEmpty() ? 0 : 4);
				frag.refreshListView.setLoadMoreEnabled(false);
				if (frag.adapter.isEmpty()) {
					frag.emptyView.setVisibility(View.VISIBLE);
					frag.refreshListView.setVisibility(View.GONE);
				}
			}
		} else {
			showLoadError();
		}
	}
	
}
