/*
 * Receives the result of the DIY theme upload request. Upload progress is forwarded to the
 * listener as a percentage. A successful reply is parsed with Gson, merged into the local theme,
 * saved and broadcast before the listener hears onComplete. An empty body, a parse error and a
 * response that is not OK all end in the same onError text as a network failure.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.response.theme.SaveDiyResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.ui.theme.helper.DIYUploadBroadcastReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

final class SaveDiyCallback extends RequestCallBack<String> {

    final UploadListener listener;

    final ThemeEntity theme;

    SaveDiyCallback(UploadListener listener, ThemeEntity theme) {
        this.listener = listener;
        this.theme = theme;
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        if (isUploading) {
            // Only upload-direction events are forwarded. The percent is computed in float and
            // truncated: for example, 512 of 2048 bytes gives 25.
            listener.onProgress(current, total, (int) (current * 100f / total));
        }
    }

    @Override
    public final void onFailure(HttpException error) {
        listener.onError("网络异常，发布失败");
    }

    @Override
    public final void onSuccess(ResponseInfo<String> obj) {
        String json = obj.result;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            SaveDiyResponse response;
            try {
                response = gson.fromJson(json, SaveDiyResponse.class);
            } catch (JsonParseException e) {
                // A malformed body becomes null and falls into the same error path as a reply that
                // is not OK.
                response = null;
            }
            if (response != null && response.isOk()) {
                // The enName is captured before updateNetData runs. The row lookup and the
                // broadcast then use the name the theme had before the server data was merged in.
                String detId = theme.enName;
                /** 用服务器回来的新数据覆盖本地 */
                theme.updateNetData(response.themes);
                /** 设置为已发布 */
                theme.isUpload = true;
                /** 更新到表中 */
                ThemeDao.updateThemeByEnName(theme, detId);
                /** 发送广播，并把需要的数据传过去 */
                DIYUploadBroadcastReceiver.send(theme, detId);
                // onComplete fires only after the table update and the broadcast.
                listener.onComplete();
            } else {
                listener.onError("网络异常，发布失败");
            }
        } else {
            listener.onError("网络异常，发布失败");
        }
    }
}
