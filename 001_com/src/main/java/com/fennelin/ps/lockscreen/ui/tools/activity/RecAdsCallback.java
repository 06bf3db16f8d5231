/*
 * Handles the result of one page request for RecAct's recommended-app list and writes straight
 * into the activity's fields loadingNow, firstLoadPending and pageIndex. A failure, a null
 * response or a non-zero status all take the same path: loading stops and the footer shows the
 * failure. A success moves pageIndex on, or sets it to -1 when the page came back empty. It then
 * posts event 35 on the local bus and, if the adapter is still empty, shows the empty view.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.ad.RecListResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;

import java.util.List;

/**
 * 推荐应用一页的结果：请求已把应用存入缓存，成功时通知页面重读缓存（事件35）
 */
final class RecAdsCallback implements DataCallback {
    final RecAct activity;

    RecAdsCallback(RecAct activity) {
        this.activity = activity;
    }

    @Override
    public void fail(VolleyError error) {
        activity.loadingNow = false;
        activity.showFooterLoadFailed();
        // The loading bar switches to the reload state only while it is still visible; otherwise
        // the footer alone shows the failure.
        if (activity.loadingBar.getVisibility() == View.VISIBLE) {
            activity.loadingBar.setState(PlaceholderState.RELOAD);
        }
    }

    @Override
    public void success(Object data) {
        RecListResponse response = (RecListResponse) data;
        // A missing response or any status other than 0 is handled exactly like a network failure,
        // with a null error.
        if (response == null || response.getStatus() != 0) {
            fail(null);
            return;
        }
        activity.loadingNow = false;
        activity.firstLoadPending = false;
        List<?> apps = response.getApps();
        if (apps == null || apps.isEmpty()) {
            // 没有下一页了
            activity.pageIndex = -1;
            activity.showFooterMessage("没有更多数据");
        } else {
            activity.pageIndex++;
        }
        LocalEventBus.getInstance().post(new Event(35, null));
        // This check runs after the event is posted; an adapter that is still empty then swaps the
        // loading bar for the empty view.
        if (activity.adapter.isEmpty()) {
            activity.loadingBar.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
