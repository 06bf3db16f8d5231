/*
 * Download task for one Ad. Its task id is the hash of the download URL, the same id
 * BannerAdDlService checks to spot duplicates. It tracks the Ad's status during the download,
 * writes that status to AdDatabase on start and finish, reports download Logs to AdManager, and
 * starts the installer on success.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.download;

import android.content.Intent;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.response.ad.Log;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad.AppStatus;
import com.fennelin.ps.lockscreen.util.DownloadListener;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

/**
 * 广告下载任务
 */
public class AdDownloadTask extends AbstractDownloadTask {
    protected Ad ad;
    protected AdManager adManager;

    public AdDownloadTask(Ad ad, DownloadListener listener) throws FileNotFoundException, MalformedURLException {
	super(ad.getDlUrl().hashCode(), ad.getDlUrl(), ad.getLocalFile(), listener);
	this.ad = ad;
	adManager = AdManager.getInstance();
    }

    @Override
    protected final String getTaskTitle() {
	return ad.getTitle();
    }

    @Override
    public final void onStart() {
	super.onStart();
	// Set after super.onStart, so the caller listener has already received onStart before the
	// status changes.
	ad.setStatus(AppStatus.DOWNLOADING);
	notifyAdChanged();
    }

    @Override
    public final void onFailure() {
	super.onFailure();
	// Runs on every failure, including failures that will be retried, with code 0 and success
	// false.
	adManager.reportLogs(new Log(ad.getPkgName(), 0, false, ad.getSign()));
	ad.setStatus(AppStatus.UN_DOWNLOAD);
    }

    @Override
    public void onSuccess() {
	super.onSuccess();
	adManager.reportLogs(new Log(ad.getPkgName(), 0, true, ad.getSign()));
	ad.setStatus(AppStatus.UN_INSTALL);
	// file is the downloaded file held by DownloadTask.
	AppInstaller.installApk(file);
    }

    @Override
    public final void onFinish() {
	super.onFinish();
	notifyAdChanged();
    }

    protected void notifyAdChanged() {
	AdDatabase.getInstance().updateAppStatus(ad);
    }

    @Override
    protected Intent getRetryIntent() {
	Intent intent = new Intent(AppContext.getContext(), BannerAdDlService.class);
	// The key must match the one BannerAdDlService reads back.
	intent.putExtra("EXTRA_APP", (java.io.Serializable) ad);
	return intent;
    }
}
