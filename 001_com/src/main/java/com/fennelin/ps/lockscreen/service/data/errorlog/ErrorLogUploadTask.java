/*
 * Queues one Volley upload of error logs, but only after hasLogs finds some; uploadInBackground
 * runs this task on a new thread.
 */
package com.fennelin.ps.lockscreen.service.data.errorlog;

import com.android.volley.DefaultRetryPolicy;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.log.Logger;

final class ErrorLogUploadTask implements Runnable {

	@Override
	public void run() {
		boolean hasLog = ErrorLogUploader.hasLogs();
		Logger.log("log", "hasLogs " + hasLog);
		if (hasLog) {
			ErrorLogUploader uploader = new ErrorLogUploader();
			// Timeout 20000 ms and one retry; multiplier 0 keeps the retry at 20000 ms.
			uploader.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 0));
			VolleyManager.getRequestQueue().add(uploader);
		}
	}

}
