/*
 * Logs whether the server accepted the download report sent by
 * ThemeDownloadTask.syncThemeToServer, using the task's log tag. A VolleyError and a false result
 * both log as failure.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.util.log.Logger;

final class ThemeReportCallback implements DataCallback {
    final ThemeDownloadTask task;

    ThemeReportCallback(ThemeDownloadTask task) {
        this.task = task;
    }

    @Override
    public void fail(VolleyError error) {
        Logger.log(task.logTag, "DownloadTask...theme 下载完成后  汇报[--失败--]");
    }

    @Override
    public void success(Object result) {
        // The result must be a Boolean; any other type makes the cast throw.
        boolean success = (Boolean) result;
        Logger.log(task.logTag, "DownloadTask...theme 下载完成后  汇报[--" + (success ? "成功" : "失败") + "--]");
    }
}
