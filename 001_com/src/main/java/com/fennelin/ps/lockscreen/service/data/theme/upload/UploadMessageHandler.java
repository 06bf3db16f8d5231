/*
 * Delivers upload errors on the main thread. A message with what 1 carries the error text in obj.
 * That text goes to the task's listener, if set, and then the task is removed from its manager.
 * Messages with other what values are ignored.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class UploadMessageHandler extends Handler {

    ThemeUploadTask task;

    public UploadMessageHandler(ThemeUploadTask task) {
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        /**
         * 上传出错
         */
        case 1:
            String errorMessage = (String) msg.obj;
            if (task.listener != null) {
                task.listener.onError(errorMessage);
            }
            task.taskManager.cancelTask(task.theme);
            break;
        }
    }
}
