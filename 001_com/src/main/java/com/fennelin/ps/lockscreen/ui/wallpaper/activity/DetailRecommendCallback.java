/*
 * Handles the recommended-wallpaper response for DetailWallPaperRecommendAct. On an ok response it
 * clears localEmpty and hides the loading bar. It copies the total count into both imageCount and
 * headItem.downloadCount and passes the images to showImages. A null or non-ok response and a
 * network failure take the same path: the reload placeholder when nothing was shown locally, and
 * footer state 5 when the adapter already holds items.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

/**
 * 推荐壁纸数据加载后的回调处理
 */
final class DetailRecommendCallback implements DataCallback {
    final DetailWallPaperRecommendAct activity;

    DetailRecommendCallback(DetailWallPaperRecommendAct act) {
        activity = act;
    }

    private void hideLoading() {
        activity.loading = false;
    }

    private void refreshState() {
        if (activity.localEmpty) {
            activity.loadingBar.setState(PlaceholderState.RELOAD);
        }
        // The footer state is set only when the adapter has items for a footer to sit under.
        if (activity.adapter.getItems() != null && !activity.adapter.getItems().isEmpty()) {
            activity.footerView.setState(5);
        }
    }

    @Override
    public final void success(Object result) {
        hideLoading();
        if (result != null) {
            WallpaperOneClassResponse response = (WallpaperOneClassResponse) result;
            if (response.isOk()) {
                activity.localEmpty = false;
                activity.loadingBar.setVisibility(View.GONE);
                activity.imageCount = response.count;
                activity.headItem.downloadCount = activity.imageCount;
                activity.showImages(response.result);
                return;
            }
        }
        refreshState();
    }

    @Override
    public final void fail(VolleyError error) {
        hideLoading();
        refreshState();
    }
}
