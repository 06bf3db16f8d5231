/*
 * Handles each page of wallpaper search results for the wallpaper result screen. Every response
 * first clears the activity's requesting flag and ends the pull indicator 200 ms later. A
 * successful page then either replaces the list (refresh of the first page) or is appended (load
 * more). In both cases the last image's id, docNo and score are saved as the cursor for the next
 * request. The footer state is set through updateLoadState, which also resets the first-page and
 * load-more flags for the next request.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.List;

final class WallPaperDataCallback implements DataCallback {

	final WallPaperSearchReslutAct activity;

	WallPaperDataCallback(WallPaperSearchReslutAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError error) {
		stopRefresh();
		showReload();
		updateLoadState(3);// 加载失败
	}

	@Override
	public final void success(Object response) {
		stopRefresh();
		if (response == null) {
			showReload();
			updateLoadState(6);
		} else {
			WallpaperOneClassResponse result = (WallpaperOneClassResponse) response;
			if (result.isOk()) {
				if (result.result.size() > 0) {
					activity.loadingBar.setVisibility(View.GONE);
					activity.resultList.setVisibility(View.VISIBLE);
					if (activity.firstPage && !activity.loadingMore) {// 刷新
						activity.loadingShown = false;
						activity.loadingBar.setVisibility(View.GONE);

						List<WallpaperOneImage> list = result.result;
						if (list != null && !list.isEmpty()) {
							activity.images.clear();
							// The last image's id, docNo and score are kept in searchEntity, which
							// loadData passes to the next request; onRefresh zeroes them.
							activity.searchEntity.id = list.get(list.size() - 1).id;
							activity.searchEntity.docNo = list.get(list.size() - 1).docNo;
							activity.searchEntity.score = list.get(list.size() - 1).score;
							activity.images.addAll(list);
							activity.adapter.refreshWallpapers(activity.images);
						}
						updateLoadState(0);// 加载更多
					}

					if (activity.loadingMore) {// 加载更多
						List<WallpaperOneImage> list = result.result;
						if (list != null && !list.isEmpty()) {
							activity.searchEntity.id = list.get(list.size() - 1).id;
							activity.searchEntity.docNo = list.get(list.size() - 1).docNo;
							activity.searchEntity.score = list.get(list.size() - 1).score;
							activity.images.addAll(list);
							activity.adapter.refreshWallpapers(activity.images);

							// A page shorter than the page size of 20 ends paging: 13 images give
							// state 4, which disables load-more, while 20 images give state 0.
							if (list.size() < 20) {
								updateLoadState(4);// 数据已加载完毕
							} else {
								updateLoadState(0);// 加载更多
							}
						} else {
							updateLoadState(6);
						}
					}

				} else {
					// An empty page with nothing shown yet means no results; when earlier images
					// are already shown, it just marks the end of the list.
					if (activity.images.size() == 0) {
						activity.resultList.setVisibility(View.GONE);
						if (activity.loadingShown) {
							activity.loadingBar.setState(PlaceholderState.SEARCH_NULL);
						}
					} else {
						activity.resultList.setVisibility(View.VISIBLE);
						updateLoadState(4);
					}
				}
			} else {
				showReload();
				updateLoadState(5);
			}
			activity.firstPage = false;
			activity.loadingMore = false;
		}
	}

	private void updateLoadState(int state) {
		if (activity.loadingMore) {
			activity.resultList.footerLoadingView.setState(state);
			// The footer is only touched during load-more, and state 4 switches load-more off.
			activity.resultList.setLoadMoreEnabled(state != 4);
		}
		activity.firstPage = false;
		activity.loadingMore = false;
	}

	private void stopRefresh() {
		activity.requesting = false;
		new Handler().postDelayed(new StopRefreshRunnable(this), 200);
	}

	private void showReload() {
		if (activity.loadingShown) {
			activity.loadingBar.setState(PlaceholderState.RELOAD);
		}
	}
}
