/*
 * Downloads one URL into a local file on a worker thread and reports its state on the main thread.
 * run() is the worker side; DownloadTaskManager.addTask starts it on a new Thread. run() posts
 * messages 16 to 20 to this object, which is a Handler on the main looper. handleMessage turns
 * each message into a listener call and caches the progress figures. When the file already holds
 * data, the request asks only for the missing bytes, and the task removes itself from the manager
 * once it ends.
 */
package com.fennelin.ps.lockscreen.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fennelin.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 单个下载任务（下载URL及下载后文件的保存路径）<br>
 * 回调在主线程中执行，可以直接更新UI<br>
 */
public class DownloadTask extends Handler implements Runnable {
	
	/**
	 * 任务ID 每个下载任务都对应一个ID
	 */
	public int taskId;
	
	/**
	 * 下载任务URL
	 */
	public URL url;
	
	/**
	 * 保存在手机上的位置
	 */
	protected File file;
	
	/**
	 * 下载任务的回调接口
	 */
	private DownloadListener listener;
	
	/**
	 * LOG的标签
	 */
	protected final String logTag = getClass().getSimpleName();
	
	/**
	 * 已下载的数据大小
	 */
	public long downloadedBytes;
	
	/**
	 * 要下载的文件的总长度
	 */
	public long totalBytes;
	
	/**
	 * 下载进度的百分比
	 */
	public int progressPercent;
	
	/**
	 * 是否需要断点续传
	 */
	public boolean resume;
	
	/**
	 * 上一次更新进度的百分比
	 */
	private int lastReportedPercent;
	
	/**
	 * 构建一个下载任务，已有下载数据时断点续传
	 * @throws MalformedURLException 
	 */
	public DownloadTask(int taskId, String downloadURL, File saveFile) throws FileNotFoundException, MalformedURLException {
		this(taskId, downloadURL, saveFile, null);
		
		// The four-argument constructor never sets resume, so it is decided here, after this() has
		// assigned file.
		resume = hasDownloadedData();
	}
	
	/**
	 * 根据传入的下载参数和回调接口，构造一个下载任务
	 * @throws FileNotFoundException 保存目录无法创建时
	 * @throws MalformedURLException
	 */
	public DownloadTask(int taskId, String downloadURL, File saveFile, DownloadListener listener) throws FileNotFoundException, MalformedURLException {
		// 获得主线程的LOOPER以在主线程中更新UI
		super(Looper.getMainLooper());
		
		this.taskId = taskId;
		// Empty input and the literal text "null" (in any case) are both rejected before any URL
		// is parsed.
		if (TextUtils.isEmpty(downloadURL) || downloadURL.equalsIgnoreCase("null")) {
			throw new NullPointerException("params is invalid");
		}
		
		// 确保保存目录存在
		File dest = saveFile.getParentFile();
		if (!dest.exists() && !dest.mkdirs()) {
			throw new FileNotFoundException();
		}
		
		url = new URL(downloadURL);
		file = saveFile;
		
		this.listener = listener;
		
		Logger.log(logTag, "\u4e0b\u8f7d\u94fe\u63a5:" + url.toString() + " \u4fdd\u5b58\u8def\u5f84:" + file);
	}
	
	/**
	 * 设置下载监听器
	 */
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 确定下载的文件是否已经存在
	 * @return 文件非空则返回true
	 */
	public final boolean hasDownloadedData() {
		return null != file && file.exists() && file.length() > 0;
	}
	
	/**
	 * 调用设置进来的监听器的监听方法
	 */
	@Override
	public void handleMessage(Message msg) {
		// With no listener every message is dropped, including progress, so the public progress
		// fields stop updating after cancelAll.
		if (null != listener) {
			switch (msg.what) {
				case 16: // 开始
					listener.onStart();
					break;
				case 17: // 进度
					int percnet = msg.arg1;
					// The array is built in run() as {current, total}.
					long[] values = (long[]) msg.obj;
					long downloadedBytes = values[0];
					long totalBytes = values[1];
					this.downloadedBytes = downloadedBytes;
					this.totalBytes = totalBytes;
					progressPercent = percnet;
					
					listener.onProgress(totalBytes, downloadedBytes, percnet);
					break;
				case 18: // 失败
					listener.onFailure();
					break;
				case 19: // 成功
					listener.onSuccess();
					break;
				case 20: // 结束
					listener.onFinish();
					break;
				default:
					break;
			}
		}
	}
	
	public final int getTaskId() {
		return taskId;
	}
	
	@Override
	public void run() {
		sendMessage(obtainMessage(16));
		
		// 下载是否成功的标志，只有完整写入后才置为true
		boolean success = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(35 * 1000);
			
			if (resume) {
				// The range starts at the bytes already on disk; for example, 4096 existing bytes
				// give "bytes=4096-".
				String range = "bytes=" + file.length() + "-";
				conn.setRequestProperty("Range", range);
			}
			
			int responseCode = conn.getResponseCode();
			// Bytes are appended only on a 206 reply. A 200 reply carries the whole body, so the
			// file is overwritten and current is reset to 0.
			boolean append = resume && responseCode == HttpURLConnection.HTTP_PARTIAL;
			// Codes of 400 and above skip the read and send no failure message; success stays
			// false, so only onFinish follows.
			if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
				fos = new FileOutputStream(file, append);
				is = conn.getInputStream();
				
				byte[] buf = new byte[1024];
				
				long current = file.length();
				// The content length covers only this response. For example, 4096 bytes on disk
				// plus 6144 sent gives a total of 10240.
				long total = conn.getContentLength();
				if (append)
					total += current;
				
				is = new BufferedInputStream(is);
				int temp = -1;
				if (!append)
					current = 0;
				
				while ((temp = is.read(buf)) != -1) {
					current += temp;
					// For example, 5120 of 10240 bytes gives 50. A message goes out only when the
					// whole percent rises, which limits how often the main thread is posted to.
					int percent = (int) (current * 1.0f / total * 100);
					if (percent > lastReportedPercent) {
						// 通知进度更新
						Message m = obtainMessage(17);
						m.arg1 = percent;
						long[] values = new long[] { current, total };
						m.obj = values;
						sendMessage(m);
						lastReportedPercent = percent;
					}
					
					fos.write(buf, 0, temp);
				}
				fos.flush();
				success = true;
			}
		} catch (Exception e) {
			// Any exception sends onFailure, and the finally block still sends onFinish
			// afterwards.
			sendMessage(obtainMessage(18));
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Success is posted before finish and only after the streams are closed, so the file
			// is complete when onSuccess runs.
			if (success)
				sendMessage(obtainMessage(19));
			sendMessage(obtainMessage(20));
		}
		
		// This runs after every outcome; removeTask takes the same lock as addTask.
		DownloadTaskManager.getInstance().removeTask(taskId);
	}
}
