package com.fennelin.ps.lockscreen.util;

/**
 * 下载任务的回调接口<br>
 * 下载任务会在主线程中通知相应状态
 */
public interface DownloadListener {
	
	/**
	 * 下载操作开始
	 */
	void onStart();
	
	/**
	 * 下载进度的更新
	 * @param totalBytes （下载总大小）
	 * @param downloadedBytes （已下载大小）
	 * @param percent （下载百分比）
	 */
	void onProgress(long totalBytes, long downloadedBytes, int percent);
	
	/**
	 * 下载过程中出现异常时回调
	 */
	void onFailure();
	
	/**
	 * 下载内容完整写入
	 */
	void onSuccess();
	
	/**
	 * 下载结束（无论成功与否）
	 */
	void onFinish();
}
