/*
 * Handles the server reply to a log upload. A JSON status of 0 clears the stored logs, and a
 * missing status defaults to 1, so the logs stay for the next upload.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement;

import com.android.volley.Response;

import org.json.JSONObject;

import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;

final class AdCallback implements Response.Listener {

    final AdManager manager;

    AdCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject object = (JSONObject) o;
        int status = object.optInt("status", 1);
        if (status == 0) {
            // 上传成功后清除本地日志
            AdDatabase.getInstance().clearLogs();
        }
    }
}
