/*
 * On each run, loads the stored shares; for each share whose stored time lies more than
 * ReportScheduler.intervalMillis in the past, it sets a status string, passes the share to
 * ShareInfo.sendAsync and deletes it from the database. Once the weakly held context has been
 * collected, runs do nothing.
 */
package com.fennelin.device;

import android.app.Activity;
import android.content.Context;

import com.fennelin.cache.AnalyticsDatabase;
import com.fennelin.share.ShareInfo;

import java.lang.ref.WeakReference;
import java.util.List;

final class StaleReportChecker implements Runnable {
	final ReportScheduler pollingManager;
    private final WeakReference contextRef;

    StaleReportChecker(ReportScheduler pollingManager, WeakReference contextRef) {
        this.pollingManager = pollingManager;
        this.contextRef = contextRef;
    }

    @Override
    public final void run() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            List<ShareInfo> shares = AnalyticsDatabase.getInstance(context).getShares();
            if (shares != null) {
				for (ShareInfo sharedInfo : shares) {

					// Example: a share stored 11 minutes ago is 660000 ms old, above 600000, so it
					// is sent and removed; one from 5 minutes ago waits for a later run.
					if (System.currentTimeMillis()
							- Long.valueOf(sharedInfo.getTime()) > ReportScheduler.intervalMillis) {
						sharedInfo.setStatus("未回调");
						ShareInfo.sendAsync(sharedInfo, (Activity) context);
						AnalyticsDatabase.getInstance(context).deleteShare(
								sharedInfo.getId());
					}
				}
            }
        }
    }
}
