/*
 * Continues a theme upload once the cover image upload ends. On success it stores the returned
 * image key on the theme, saves the theme and starts packaging through uploadTheme. On failure it
 * posts an error message to the task's handler. The outcome is read from the results map it shares
 * with the image fetch, keyed by the cover file path, rather than from the callback argument.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import android.os.Message;

import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;

import java.util.Map;

final class ImageUploadCallback implements ModuleCallback {

    ThemeUploadTask task;
    Map results;
    String key;

    ImageUploadCallback(ThemeUploadTask task, Map results, String key) {
        this.task = task;
        this.results = results;
        this.key = key;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object obj) {
        UploadImgResponse.OneImgUploadResponse res = (UploadImgResponse.OneImgUploadResponse) results.get(key);
        // A missing map entry counts as a failure, just like a status other than SUCCESS.
        if (res != null && res.status == UploadImgResponse.OneImgUploadResponse.SUCCESS) {
            task.theme.imageKey = res.key;
            ThemeManager.updateThemeEntity(task.theme);
            task.uploadTheme();
        } else {
            Message message = new Message();
            // what = 1 is the error case UploadMessageHandler handles. Posting it to the handler
            // delivers onError on the main looper.
            message.what = 1;
            message.obj = "网络异常，发布失败";
            task.handler.sendMessage(message);
        }
    }

    @Override
    public void onError() {
        Message message = new Message();
        message.what = 1;
        message.obj = "网络异常，发布失败";
        task.handler.sendMessage(message);
    }

    @Override
    public void onFinish() {
    }
}
