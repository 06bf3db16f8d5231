/*
 * Runs on its own thread to turn a ShareInfo into JSON, gzip-compress it, and save the bytes as a
 * temp file through UserLogFile with type 7. The file is then posted with ReportSender.sendFile.
 */
package com.fennelin.share;

import android.content.Context;

import com.fennelin.device.GzipCompressor;
import com.fennelin.device.ReportSender;
import com.fennelin.device.SdkUtils;
import com.fennelin.logfile.UserLogFile;

import java.io.File;

/**
 * Package-private; it is started by ShareInfo.sendAsync.
 */
final class ShareTask implements Runnable {
	private final ShareInfo info;
	private final Context context;
	
	ShareTask(ShareInfo info, Context context) {
		this.info = info;
		this.context = context;
	}
	
	@Override
	public final void run() {
		String content = info.toJson(context);
		
		UserLogFile userLogFile = new UserLogFile(context, 7);
		SdkUtils.logDebug("analytics_sdk", "提交share ---> " + content);
		byte[] encodeType = GzipCompressor.compress(content);
		File file = userLogFile.saveTempFile(encodeType);
		ReportSender sender = ReportSender.getInstance();
		// The result is ignored; sendFile deletes the temp file only on a 200 reply, so a failed
		// upload leaves the file on disk.
		sender.sendFile(context, file);
	}
}
