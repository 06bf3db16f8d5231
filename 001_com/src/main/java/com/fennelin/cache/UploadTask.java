package com.fennelin.cache;

import android.content.Context;

import com.fennelin.device.OpenUdid;
import com.fennelin.device.ReportSender;
import com.fennelin.device.SdkConfig;
import com.fennelin.device.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.List;

final class UploadTask implements Runnable {

	private final WeakReference contextRef;
	private final Context context;
	final ReportUploader uploader;
	private final boolean force;

	UploadTask(ReportUploader uploader, WeakReference contextRef,
			Context context, boolean forceUpload) {
		this.uploader = uploader;
		this.contextRef = contextRef;
		this.context = context;
		this.force = forceUpload;
	}

	@Override
	public final void run() {
		// The whole load, write, clear and send cycle holds the shared lock, so two cycles never
		// interleave.
		synchronized (ReportUploader.lock) {
			if (contextRef.get() == null) {
				return;
			}

			List<?> records = this.uploader.loadRecords(context);
			if (records == null || records.isEmpty()) {
				return;
			}

			// The same lock is already held, and Java monitors are reentrant, so this does not
			// block.
			synchronized (ReportUploader.lock) {

				if (context == null) {
					return;
				}
				boolean forceUpload = force;
				// 初始化openudid
				OpenUdid.syncIds(context);
				// 获取记录数上限
				Integer countLimit = SdkConfig.countLimitDefault;
				countLimit = SdkUtils.getCountLimit(context);

				// 仅在强制上传、记录数达到上限或WiFi连接的情况下发送数据
				if (forceUpload
						|| (records != null && records.size() >= countLimit)
						|| (SdkUtils.isNetworkAvailable(context) && SdkUtils
								.isWifiConnected(context))) {
					// 将records写入文件系统
					if (this.uploader.sendRecords(context, records)) {
						// 清空上次保存的记录
						this.uploader.clearRecords(context);
						// 发送记录文件；缓存文件数达到上限时视同强制上传
						ReportSender sender = ReportSender.getInstance();
						// Cached files at or over the limit count as a forced upload, so they are
						// sent on any network.
						if (sender.countCachedFiles(context) >= countLimit) {
							forceUpload = true;
						}
						// Sending happens on WiFi; otherwise on any network only if the records
						// reached the limit or the upload is forced.
						if (SdkUtils.isNetworkAvailable(context)
								&& SdkUtils.isWifiConnected(context)) {
							ReportSender.getInstance().sendReports(context,
									this.uploader.priority);
						} else if (SdkUtils.isNetworkAvailable(context)
								&& records.size() >= countLimit) {
							ReportSender.getInstance().sendReports(context,
									this.uploader.priority);
						} else if (SdkUtils.isNetworkAvailable(context)
								&& forceUpload) {
							ReportSender.getInstance().sendReports(context,
									this.uploader.priority);
						}
					} else {
						// The store is not cleared here, so the same records are loaded again on
						// the next run.
						SdkUtils.logDebug(this.uploader.getClass().getName(),
								"生成本地文件时失败");
					}
				}
			}
		}
	}
}
