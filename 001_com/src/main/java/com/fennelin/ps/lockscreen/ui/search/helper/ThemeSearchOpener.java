/*
 * Opens the detail screen for a theme given its English name. It uses the theme from ThemeManager
 * when it is available there and otherwise fetches it over the network. The activity and request
 * fields are shared with ThemeLookupCallback, which reads them when the fetch ends to dismiss the
 * dialog and start the detail screen.
 */
package com.fennelin.ps.lockscreen.ui.search.helper;

import android.app.Activity;
import android.widget.Toast;

import com.fennelin.ps.common.dialog.EmptyDialogBuilder;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开主题搜索
 *
 */
public final class ThemeSearchOpener {
    Activity activity;
    ScreenWidthDialog request;
    /**
     * Created once per opener and reused by every openTheme call; it keeps a reference to this
     * instance so it can reach request and activity.
     */
    DataCallback callback = new ThemeLookupCallback(this);

    public ThemeSearchOpener(Activity activity) {
        this.activity = activity;
    }

    final void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 优先从本地libery中读取，如果没有，从网络搜索，然后打开详情
     */
    public final void openTheme(String enName) {
        ThemeEntity theme = ThemeManager.getThemeByEnName(enName);

        if (theme != null) {
            List<ThemeEntity> list = new ArrayList<ThemeEntity>();
            list.add(theme);
            ThemeDetailWrapper.start(activity, 0, list);
        } else {
            // Stored in the field before the request is sent so the callback can cancel it once
            // the response arrives; it is cancelled at once when there is no network.
            request = new EmptyDialogBuilder(activity).show2();
            if (NetworkUtil.isNetworkAvailable(activity)) {
                ThemeManager.createThemeByEnNameRequest(VolleyManager.getRequestQueue(), callback, enName);
            } else {
                request.cancel();
                showToast("网络异常,请稍后重试");
            }

        }
    }
}
