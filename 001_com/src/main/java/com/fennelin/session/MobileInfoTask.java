/*
 * Re-reports device information when it has never been reported, or when the stored channel or app
 * version differs from the current one. Under SessionTracker.lock it updates the stored channel
 * and version, builds the device JSON and gzips it. It then saves the result to a queued log file
 * and sends queued reports. The info is marked as reported only after the save succeeds.
 */
package com.fennelin.session;

import android.content.Context;

import com.fennelin.config.PhoneInfo;
import com.fennelin.device.GzipCompressor;
import com.fennelin.device.OpenUdid;
import com.fennelin.device.ReportSender;
import com.fennelin.device.SdkUtils;
import com.fennelin.logfile.UserLogFile;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 手机信息上报任务
 * 
 */
final class MobileInfoTask implements Runnable {

	final private WeakReference<Context> contextRef;

	MobileInfoTask(WeakReference<Context> contextRef) {
		this.contextRef = contextRef;
	}

	public final void run() {
		synchronized (SessionTracker.lock) {
			Context context = contextRef.get();
			if (context != null) {
				try { 
					String cpid = SdkUtils.readCpid(context);
					boolean channelChanged = !(SdkUtils.getPreChannel(context).equals(cpid));
					boolean versionChanged = !(SdkUtils.getPreAppVersion(context).equals(SdkUtils.getVersionName(context)));
					// The reported flag is set only after a successful save, so a failed save
					// leaves it unset and the report is retried on the next run.
					if (!SdkUtils.hasMobilePhoneInfoFlag(context) || channelChanged || versionChanged) {
						SdkUtils.logDebug("fennelin_sdk", "重新上传MobileInfo");
						OpenUdid.syncIds(context);
						if (channelChanged) {
							SdkUtils.logDebug("fennelin_sdk", "渠道id发生改变：");
							// The old stored channel is copied to the last-channel slot before it
							// is overwritten with the new one.
							SdkUtils.saveLastChannel(context, SdkUtils.getPreChannel(context));
							SdkUtils.savePreChannel(context, cpid);
							SdkUtils.savePhoneChannel(context, cpid);
						}
						if (versionChanged) {
							SdkUtils.logDebug("fennelin_sdk", "版本发生改变：");
							SdkUtils.saveAppVersion(context, SdkUtils.getVersionName(context));
						}
						
						PhoneInfo mobileInfo = new PhoneInfo(context);
						JSONObject header = mobileInfo.toJson();
						UserLogFile logFile = new UserLogFile(context, 0);
						
						String infoText = header.toString();
						SdkUtils.logDebug("fennelin_sdk", "提交mobileInfo ---> " + infoText);
						byte[] bytes = GzipCompressor.compress(infoText);
						boolean ok = logFile.saveAndEnqueue(bytes, 0);
						if (ok) {
							ReportSender.getInstance().sendReports(context, 0);
							SdkUtils.markMobilePhoneInfo(context);
						}
					}
				} catch (Exception e) {
					SdkUtils.logError(SessionTracker.TAG + "-submitMobileInfo",
							"", e);
				}
			}
		}
	}
}
