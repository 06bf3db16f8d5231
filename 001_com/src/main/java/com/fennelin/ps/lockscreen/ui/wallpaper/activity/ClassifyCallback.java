/*
 * Handles the result of a classify-page wallpaper request for WallPaperDetailClassifiesAct,
 * writing straight into the activity's fields. success() first ends the pull-to-refresh. It then
 * either replaces the list with images read back from WallpaperDao for the current classId
 * (refresh) or appends the response's images (load more). Failures and non-ok responses show the
 * reload placeholder only when the activity has no data. Every path ends in updateState, which
 * sets the footer state during a load-more and clears both the refreshing and loadingMore flags.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.List;

/**
 * 分类数据加载后的回调处理
 */
final class ClassifyCallback implements DataCallback {
    final WallPaperDetailClassifiesAct activity;

    ClassifyCallback(WallPaperDetailClassifiesAct act) {
        activity = act;
    }

    private void stopRefresh() {
        activity.loading = false;
        activity.pullListView.onRefreshComplete();
    }

    /**
     * The footer is touched only while a load-more is running, and state 4 is the only value that
     * turns load-more off.
     */
    private void updateState(int state) {
        if (activity.loadingMore) {
            activity.pullListView.footerLoadingView.setState(state);
            activity.pullListView.setLoadMoreEnabled(state != 4);
        }
        // Every result ends the refresh and the load-more in progress.
        activity.refreshing = activity.loadingMore = false;
    }

    private void showReload() {
        if (activity.noData) {
            activity.loadingBar.setState(PlaceholderState.RELOAD);
        }
    }

    @Override
    public final void success(Object result) {
        stopRefresh();
        if (result != null) {
            WallpaperOneClassResponse response = (WallpaperOneClassResponse) result;
            if (response.isOk()) {
                // The refresh branch ends in updateState(0), which clears loadingMore, so the
                // load-more branch below cannot also run for the same response.
                if (activity.refreshing) {
                    activity.noData = false;
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.page = activity.page == 1 ? activity.page++ : 1;
                    // On refresh the list is rebuilt from the locally cached images, not from
                    // response.result; if the cache is null or empty the current list is kept.
                    List<WallpaperOneImage> images = WallpaperDao.getOneImages(activity.classId);
                    if (images != null && !images.isEmpty()) {
                        activity.wallpapers.clear();
                        activity.wallpapers.addAll(images);
                        activity.adapter.updateItems(activity.wallpapers);
                    }
                    updateState(0);
                }
                if (activity.loadingMore) {
                    activity.page++;
                    List<WallpaperOneImage> images = response.result;
                    if (images != null && !images.isEmpty()) {
                        activity.wallpapers.addAll(images);
                        activity.adapter.updateItems(activity.wallpapers);
                        // The list is treated as complete once page * 20 reaches the server's
                        // count: with page 3 and count 55, 60 >= 55 gives state 4 and sets the
                        // static enabled flag to true.
                        if (activity.page * 20 >= response.count) {
                            WallPaperDetailClassifiesAct.enabled = true;
                            updateState(4);
                        } else {
                            WallPaperDetailClassifiesAct.enabled = false;
                            updateState(0);
                        }
                    } else {
                        // An empty page still advances page; if the count is not yet reached the
                        // footer gets state 6 instead of 4.
                        if (activity.page * 20 >= response.count) {
                            WallPaperDetailClassifiesAct.enabled = true;
                            updateState(4);
                        } else {
                            WallPaperDetailClassifiesAct.enabled = false;
                            updateState(6);
                        }
                    }
                }
                return;
            }
            // A non-ok response ends in state 5, a null result in state 6, and a network failure
            // in fail() in state 3.
            showReload();
            updateState(5);
            return;
        }
        showReload();
        updateState(6);
    }

    @Override
    public final void fail(VolleyError error) {
        activity.showToast(R.string.network_error);
        stopRefresh();
        showReload();
        updateState(3);
    }
}
