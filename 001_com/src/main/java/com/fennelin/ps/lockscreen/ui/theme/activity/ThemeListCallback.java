/*
 * Handles a theme-list request made for MessageAct. An ok response with at least one theme saves
 * the first theme with ThemeDao and opens ThemeDetailWrapper on the whole list at position 0. A
 * failure, a non-ok status or an empty list shows the network error. A null response only closes
 * the dialog. The host's dialog, if there is one, is cancelled in every case.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeListResponse;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;

final class ThemeListCallback implements DataCallback {
    final MessageAct host;

    ThemeListCallback(MessageAct host) {
        this.host = host;
    }

    @Override
    public final void fail(VolleyError error) {
        if (host.dialog != null) {
            host.dialog.cancel();
        }
        host.showNetworkError();
    }

    @Override
    public final void success(Object o) {
        if (o != null) {
            ThemeListResponse response = (ThemeListResponse) o;
            if (response.status) {
                if (response.themeList != null && response.themeList.size() > 0) {
                    ThemeEntity entity = response.themeList.get(0);
                    ThemeDao.saveTheme(entity);
                    // ThemeDetailWrapper.start may drop this launch if another launch was accepted
                    // within its debounce interval. The dialog is still cancelled below.
                    ThemeDetailWrapper.start(host, 0, response.themeList);//跳转至单个主题详情页
                } else {
                    host.showNetworkError();
                }
            } else {
                host.showNetworkError();
            }

        }
        if (host.dialog != null) {
            host.dialog.cancel();
        }
    }

}
