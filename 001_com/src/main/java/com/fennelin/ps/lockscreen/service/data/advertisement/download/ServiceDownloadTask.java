/*
 * Ad download task that also stores each ad status change in the ad database and builds a retry
 * intent for a service, with the ad attached.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.download;

import android.content.Intent;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.ad.dl.AdDLService;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

/**
 * 失败后通过 AdDLService 重试的广告下载任务
 */
public final class ServiceDownloadTask extends AdDownloadTask {

    public ServiceDownloadTask(Ad ad) throws FileNotFoundException, MalformedURLException {
	super(ad, null);
    }

    @Override
    protected final void notifyAdChanged() {
	super.notifyAdChanged();
	// Runs after the parent's handling, so the stored banner status follows whatever the parent
	// does first.
	AdDatabase.getInstance().updateBannerStatus(ad);
    }

    @Override
    protected Intent getRetryIntent() {
	Intent intent = new Intent(AppContext.getContext(), AdDLService.class);
	// The cast throws ClassCastException at runtime if Ad does not implement Serializable; the ad
	// travels under the "dl_extra" key.
	intent.putExtra("dl_extra", (java.io.Serializable) ad);
	return intent;
    }
}
