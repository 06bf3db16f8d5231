/*
 * Handles one page of DIY works from the server and writes straight into DIYWorksListAct's fields:
 * isRequesting, works, pageIndex, autoLoadEnabled and the list views. Page 1 replaces the list and
 * later pages append to it. pageIndex moves on only after a non-empty page.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.DIYWorksListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.List;

/**
 * 服务器作品列表的一页：第一页替换本地缓存的作品，之后的页追加
 */
final class ServerListCallback implements DataCallback {
    final DIYWorksListAct activity;

    ServerListCallback(DIYWorksListAct activity) {
        this.activity = activity;
    }

    @Override
    public void fail(VolleyError error) {
        // Cleared first so the activity can send the next request even after a failure.
        activity.isRequesting = false;
        activity.listView.onRefreshComplete();
        activity.showMessage("加载失败");
        // The loading bar shows only while nothing is on screen yet, so its reload placeholder
        // takes the error; otherwise only the footer changes.
        if (activity.isLoadingBarShown()) {
            activity.loadingBar.setState(PlaceholderState.RELOAD);
        } else {
            activity.listView.footerLoadingView.setState(5);
        }
    }

    @Override
    public void success(Object data) {
        DIYWorksListResponse response = (DIYWorksListResponse) data;
        // A null or not-OK response goes down the same path as a network failure.
        if (response == null || !response.isOk()) {
            fail(null);
            return;
        }
        activity.isRequesting = false;
        activity.listView.onRefreshComplete();
        activity.loadingBar.setVisibility(View.GONE);
        List<ThemeEntity> themes = response.getResults();
        // Page 1 is a fresh load or a pull-to-refresh, so the old works are dropped before the new
        // ones go in.
        if (activity.pageIndex == 1) {
            activity.works.clear();
        }
        if (themes != null) {
            activity.works.addAll(themes);
        }
        activity.adapter.notifyDataSetChanged();
        // 空页表示没有下一页了
        activity.autoLoadEnabled = themes != null && !themes.isEmpty();
        if (activity.autoLoadEnabled) {
            // Example: page 1 brings 20 works, so the next request asks for page 2; an empty page
            // 2 leaves pageIndex at 2 and sets footer state 4.
            activity.pageIndex++;
        }
        activity.listView.footerLoadingView.setState(activity.autoLoadEnabled ? 0 : 4);
        activity.listView.setLoadMoreEnabled(activity.autoLoadEnabled);
        activity.emptyView.setVisibility(activity.works.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
