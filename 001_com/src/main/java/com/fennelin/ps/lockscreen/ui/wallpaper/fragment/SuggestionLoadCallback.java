/*
 * Receives the result of a wallpaper suggestion request and updates the shared state of
 * WallpaperSuggestionFrag: its loading, refreshing, loadingMore and initialEmpty flags, its page
 * number, class list, adapter and banner. Every path first calls stopLoading and then ends with
 * applyLoadResult, which sets the load-more footer state and clears both refreshing and
 * loadingMore. A refresh replaces the list and the banner, while a load-more appends and advances
 * the page. Failures, null data and a response that is not ok show the reload placeholder only
 * while nothing has been loaded yet.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperRecommendResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.List;

final class SuggestionLoadCallback implements DataCallback {
    final WallpaperSuggestionFrag fragment;

    SuggestionLoadCallback(WallpaperSuggestionFrag frag) {
        fragment = frag;
    }

    /**
     * 显示重新加载界面
     */
    private void showReloadState() {
        // initialEmpty stays true until the first successful refresh, so later errors leave the
        // loaded list in view instead of covering it with the reload placeholder.
        if (fragment.initialEmpty) {
            fragment.loadingBar.setState(PlaceholderState.RELOAD);
        }
    }

    /**
     * 设置加载更多的结果
     *
     * @param state 加载结果，4 表示已全部加载
     */
    private void applyLoadResult(int state) {
        // 更新加载更多完成，加载更多内容错误，的提示状态
        if (fragment.loadingMore) {
            fragment.pullToRefreshListView.footerLoadingView.setState(state);
            // Only state 4 turns load-more off; any other state keeps it on so the user can pull
            // again to retry.
            fragment.pullToRefreshListView.setLoadMoreEnabled(4 != state);
        }

        // Every result ends the refresh and the load-more in progress, so a later response is not
        // treated as still refreshing.
        fragment.refreshing = fragment.loadingMore = false;
    }

    /**
     * 停止加载
     */
    private void stopLoading() {
        // 加载结束
        fragment.loading = false;

        // 隐藏下拉刷新和正在加载
        fragment.pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public final void fail(VolleyError error) {
        fragment.showMessageRes(R.string.toast_loadfail);
        stopLoading();
        showReloadState();
        applyLoadResult(3);
    }

    @Override
    public final void success(Object obj) {
        stopLoading();
        // 数据不可用
        if (obj == null) {
            showReloadState();
            applyLoadResult(6);
            return;
        }
        WallpaperRecommendResponse data = (WallpaperRecommendResponse) obj;
        if (data.isOk()) {
            // 数据刷新
            if (fragment.refreshing) {
                fragment.initialEmpty = false;
                // 隐藏"正在加载"
                fragment.loadingBar.setVisibility(View.GONE);
                // 页数重置为1
                fragment.page = fragment.page == 1 ? fragment.page++ : 1;
                List<WallpaperOneClass> oneClasses = data.result;
                // A null or empty result keeps the current classes rather than clearing them.
                if (oneClasses != null && !oneClasses.isEmpty()) {
                    fragment.classes.clear();
                    fragment.classes.addAll(oneClasses);
                    fragment.adapter.refreshClasses(fragment.classes);
                }
                // 附加更新顶部列表
                fragment.banner.setClasses(data.albumsClass);
                // This also clears loadingMore, so the load-more block below does not run again
                // for the same response.
                applyLoadResult(0);
            }
            // 加载更多
            if (fragment.loadingMore) {
                // 页数加一
                fragment.page++;
                List<WallpaperOneClass> oneClasses = data.result;
                if (oneClasses != null && !oneClasses.isEmpty()) {
                    fragment.classes.addAll(oneClasses);
                    fragment.adapter.refreshClasses(fragment.classes);
                    // 如果已到最后一页
                    if ((fragment.page * 20) >= data.count) {
                        applyLoadResult(4);
                    } else {
                        applyLoadResult(0);
                    }
                } else {
                    // 已到底
                    if ((fragment.page * 20) >= data.count) {
                        applyLoadResult(4);
                    } else {
                        applyLoadResult(6);
                    }
                }
            }
        } else {
            showReloadState();
            applyLoadResult(5);
        }
    }
}
