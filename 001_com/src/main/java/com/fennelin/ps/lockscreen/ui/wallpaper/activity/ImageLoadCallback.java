/*
 * Handles a further page of images for the large-image pager in ViewManyLargeImageAct. The loading
 * flag is cleared first, then the images of an ok response are appended to the pager adapter. A
 * page shorter than 20 items, or no list at all, sets hasMore to false. Errors only produce a
 * toast.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;

/**
 * 加载更多壁纸数据后的回调处理
 */
final class ImageLoadCallback implements DataCallback {
    final ViewManyLargeImageAct activity;

    ImageLoadCallback(ViewManyLargeImageAct act) {
        activity = act;
    }

    private void showNetworkError() {
        // The toast appears only when the pager shows its last item, the position where further
        // images would be needed.
        if (activity.viewPager.getCurrentItem() == activity.pagerAdapter.getCount() - 1) {
            activity.showToast("网络异常，请检查网络");
        }
    }

    private void clearLoadingFlag() {
        activity.loading = false;
    }

    @Override
    public final void success(Object result) {
        clearLoadingFlag();
        if (result != null) {
            WallpaperOneClassResponse response = (WallpaperOneClassResponse) result;
            if (response.isOk()) {
                if (response.result == null || response.result.size() < 20) {
                    activity.hasMore = false;
                }
                activity.pagerAdapter.addImages(response.result);
                return;
            }
        }
        showNetworkError();
    }

    @Override
    public final void fail(VolleyError error) {
        clearLoadingFlag();
        showNetworkError();
    }
}
