package com.fennelin.cache;

import android.content.Context;

import com.fennelin.device.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class writes the records from the data store to a log file and uploads
 * it in multi-thread synchronized mode when forced, when the record count
 * reaches the limit or when WiFi is connected, and clears the data store
 * 
 * @param <T>
 *            Type of the data
 */
public abstract class ReportUploader<T> {
	/**
	 * Static and shared by all subclasses, so upload cycles of every kind run one at a time.
	 */
	static Object lock = new Object();
	protected int priority = -1;

	public ReportUploader() {
		// Every subclass starts at 3; this value is used both as the log file type and as the
		// sender priority.
		this.priority = 3;
	}

	public final void upload(Context context, boolean forceUpload) {
		BackgroundExecutor.execute(new UploadTask(this,
				new WeakReference<Context>(context), context, forceUpload));
	}

	protected abstract List<T> loadRecords(Context context);

	protected abstract boolean sendRecords(Context context, List<T> records);

	protected abstract void clearRecords(Context context);

}
