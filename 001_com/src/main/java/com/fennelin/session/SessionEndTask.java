/*
 * Runs on pause. It adds the elapsed foreground time and traffic to the newest stored activity
 * record and triggers an activity upload. It then records the end-time fields in SessionTracker
 * and saves SessionTracker's JSON to preferences under fennelin_agent_activity.
 * SessionTracker.isSessionTimeout reads that saved entry on the next resume, so its end field must
 * be written here.
 */
package com.fennelin.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.fennelin.cache.ActivityReportUploader;
import com.fennelin.cache.AnalyticsDatabase;
import com.fennelin.device.SdkUtils;
import com.fennelin.device.TrafficStatsUtil;
import com.fennelin.share.ReportMeta;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * session结束任务
 * 
 */
final class SessionEndTask implements Runnable {
	final private long durationMillis;
	final private WeakReference<Context> contextRef;

	SessionEndTask(WeakReference<Context> contextRef, long durationMillis) {
		this.contextRef = contextRef;
		this.durationMillis = durationMillis;
	}

	public final void run() {
		synchronized (SessionTracker.lock) {
			Context context = contextRef.get();
			if (context != null) {
				// A zero or negative duration skips the database update, but the end state below
				// is still saved.
				if (durationMillis > 0) {
					List<ReportMeta> reportMetas = AnalyticsDatabase.getInstance(
							context).getActivities();
					if (reportMetas!=null && reportMetas.size() > 0) {
						// The newest stored activity record gets this duration added to its use
						// time.
						ReportMeta meta = reportMetas.get(reportMetas.size() - 1);
						String str = meta.getUseTime();
						long useTime = 0l;
						if (str != null && !"".equals(str)) {
							// An empty or null stored use time counts as 0; for example, a stored
							// 1200 plus a duration of 3000 gives 4200.
							useTime = Long.parseLong(str);
						}
						useTime += durationMillis;
						meta.setUseTime(String.valueOf(useTime));
						long txBytes = TrafficStatsUtil.getTxBytes(Process.myUid());
						long rxBytes = TrafficStatsUtil.getRxBytes(Process.myUid());
						// upTraffic and downTraffic held the tx and rx byte counters from resume; here
						// they become the traffic used since then, e.g. 5000 then and 8000 now
						// give 3000.
						meta.upTraffic = txBytes - meta.upTraffic;
						meta.downTraffic = rxBytes - meta.downTraffic;
						String sql = "update activities set activity_use_time= "
								+ meta.getUseTime()
								+ " , "
								+ "up = "
								+ meta.upTraffic 
								+ " , "
								+ "down = "
								+ meta.downTraffic
								+ " where id= "
								+ meta.getId();
						AnalyticsDatabase.getInstance(context).execRawSql(sql);
						new ActivityReportUploader().upload(context, Boolean.FALSE);
					}
				}
				
				SessionTracker.previousActivity = SdkUtils.getContextClassName(context);
				SessionTracker.endMillisText = SdkUtils.getCurrentTime();
				SessionTracker.endMillis = Long.valueOf(System.currentTimeMillis());

				// durationText is measured from the resumeMillis set by SessionStartTask, not from
				// the sessionStart used for durationMillis; for example, resume at 10000 and end
				// at 25000 gives "15000".
				SessionTracker.durationText = new StringBuilder().append(SessionTracker.endMillis - SessionTracker.resumeMillis).toString();

				JSONObject header = SessionTracker.toJson();
				
				String tag = SessionTracker.TAG + "-saveOnPauseInfoToPreferences";
				SdkUtils.logDebug(tag, String.valueOf(header));
				SharedPreferences prefs = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
				// commit writes synchronously, so the entry is stored before sessionLock is
				// released.
				synchronized (SessionLocks.sessionLock) {
					String toString = header.toString();
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("fennelin_agent_activity", toString).commit();
				}
				
			}
		}
	}
}
