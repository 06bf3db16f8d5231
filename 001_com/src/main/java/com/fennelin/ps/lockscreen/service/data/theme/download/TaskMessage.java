/*
 * Wraps a DownloadError so it can travel as the obj of a failure Message to ThemeDownloadTask's
 * handler.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

final class TaskMessage{

	DownloadError reason;
	
	private TaskMessage(DownloadError reason) {
		this.reason = reason;
	}
	

	
	public static TaskMessage forReason(DownloadError reason){
		return new TaskMessage(reason);
	}
}
