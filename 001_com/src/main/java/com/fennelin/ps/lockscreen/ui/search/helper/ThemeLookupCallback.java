/*
 * Handles the result of the network lookup that ThemeSearchOpener.openTheme starts. A successful
 * response with at least one theme saves the first theme through ThemeDao and opens
 * ThemeDetailWrapper at index 0 with the whole list. A failure, or an empty or unsuccessful
 * response, shows the network-error toast instead. Both paths cancel the dialog that openTheme
 * stored in owner.request.
 */
package com.fennelin.ps.lockscreen.ui.search.helper;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeListResponse;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;

final class ThemeLookupCallback implements DataCallback {
    final ThemeSearchOpener owner;

    ThemeLookupCallback(ThemeSearchOpener opener) {
        this.owner = opener;
    }

    @Override
    public final void success(Object object) {
        if (object != null) {
            ThemeListResponse response = (ThemeListResponse) object;
            if (!response.status || response.themeList == null || response.themeList.size() <= 0) {
                owner.showToast("网络异常,请稍后重试");
            } else {
                //保存主题
                ThemeDao.saveTheme(response.themeList.get(0));
                ThemeDetailWrapper.start(owner.activity, 0, response.themeList);
            }
        }
        // This runs even when object is null, so in that case the dialog is dismissed and no toast
        // appears.
        if (owner.request != null) {
            owner.request.cancel();
        }
    }

    @Override
    public final void fail(VolleyError error) {
        if (owner.request != null) {
            owner.request.cancel();
        }
        owner.showToast("网络异常,请稍后重试");
    }
}
