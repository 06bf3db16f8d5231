/*
 * Download task for an app package that reports appInfo as its title and, once the base class has
 * finished its own success handling, passes the downloaded file to AppInstaller.
 */
package com.fennelin.ps.lockscreen.service;

import android.content.Intent;

import com.fennelin.ps.lockscreen.service.data.advertisement.download.AbstractDownloadTask;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

/***
 * 应用下载任务
 *
 */
final class ApkDownloadTask extends AbstractDownloadTask {

    final TransientTaskService service;
    final String appInfo;

    ApkDownloadTask(TransientTaskService service, int id, String url, File file, String appInfo)
            throws FileNotFoundException, MalformedURLException {
        // The id comes from TransientTaskService as the URL's hashCode, which DownloadTaskManager
        // uses to tell whether the same download is already queued.
        super(id, url, file, null);
        this.service = service;
        this.appInfo = appInfo;
    }

    @Override
    protected String getTaskTitle() {
        return appInfo;
    }

    @Override
    protected Intent getRetryIntent() {
        return new Intent();
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // Installation starts only after super.onSuccess has returned.
        AppInstaller.installApk(file);
    }

}
