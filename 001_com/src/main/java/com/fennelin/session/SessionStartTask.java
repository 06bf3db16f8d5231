/*
 * Runs on resume under SessionTracker.lock and records the current activity. It starts a new
 * session id when there is none or the saved entry shows a timeout, uploads earlier activity
 * records when a new session begins, and stores a record for this activity. It also snapshots the
 * traffic counters and resume time that SessionEndTask later turns into usage.
 */
package com.fennelin.session;

import android.content.Context;
import android.os.Process;

import com.fennelin.cache.ActivityReportUploader;
import com.fennelin.device.ReportScheduler;
import com.fennelin.device.SdkUtils;
import com.fennelin.device.TrafficStatsUtil;
import com.fennelin.share.ReportMeta;

import java.lang.ref.WeakReference;

/**
 * 保存activity打开任务
 * 
 */
final class SessionStartTask implements Runnable {

	final private WeakReference<Context> contextRef;

	SessionStartTask(WeakReference<Context> contextRef) {
		this.contextRef = contextRef;
	}
	public final void run() {
		synchronized (SessionTracker.lock) {
			Context context = contextRef.get();
			if (context != null) {
				SessionTracker.activities = SdkUtils.getContextClassName(context);

				//保存activityLogInfo
				SdkUtils.logDebug(SessionTracker.TAG + "-saveActivityLogInfOnResume", SessionTracker.previousActivity + ":" + SessionTracker.activities);
              	// The record's time is the millisecond timestamp taken at resume.
              	ReportMeta meta = new ReportMeta();
              	meta.setTime(String.valueOf(System.currentTimeMillis())); // 统计数据ID
              	SdkUtils.logDebug(SessionTracker.TAG + "-saveActivityLogInfOnResume",SessionTracker.previousActivity + ":" + SessionTracker.activities);
				meta.setReferActivity( SessionTracker.previousActivity== null?"":SessionTracker.previousActivity); // 标记页面类型
				meta.setCurrentActivity(SessionTracker.activities==null?"":SessionTracker.activities); // 标记页面
				SdkUtils.logDebug("fennelin_sdk", meta.getReferActivity()+ " ---> " + meta.getCurrentActivity());
				// These hold the raw cumulative counters for now; SessionEndTask subtracts them
				// from later readings.
				meta.upTraffic = TrafficStatsUtil.getTxBytes(Process.myUid());
				meta.downTraffic = TrafficStatsUtil.getRxBytes(Process.myUid());
				boolean uploadFlag = false;
				// A timeout counts only when the same activity is resumed more than
				// SdkConfig.timeoutMillis after the saved end time.
				if (SessionTracker.sessionId == null
						|| SessionTracker.isSessionTimeout(context,
								SessionTracker.activities)) {
					SessionTracker.sessionId = SessionTracker.generateSessionId(context);
					uploadFlag = Boolean.TRUE;
				} 
					
				Context appContext = new WeakReference<Context>(context).get();
				if (appContext != null) {

					ActivityReportUploader reporter = new ActivityReportUploader();
					
					//一个session上报之前的activity
					if (uploadFlag) {
						// This runs before saveRecord below, so this activity's new record is not
						// yet stored when the upload starts.
						reporter.upload(appContext, uploadFlag);
					}

					//保存每个activity
					ActivityReportUploader.saveRecord(appContext, meta);
				}
				
				// previousActivity only moves forward when it lacks "fennelin". When it is null, it
				// stays null here and is set by SessionEndTask.
				if (SessionTracker.previousActivity != null) {
					if (!SessionTracker.previousActivity.contains("fennelin")) {
						SessionTracker.previousActivity = SessionTracker.activities;
					}
				}
				
				SessionTracker.startMillisText = SdkUtils.getCurrentTime();
				// SessionEndTask subtracts resumeMillis from its end time to get durationText.
				SessionTracker.resumeMillis = Long.valueOf(System.currentTimeMillis());
				ReportScheduler.start(context);
			}
		}
	}
}
