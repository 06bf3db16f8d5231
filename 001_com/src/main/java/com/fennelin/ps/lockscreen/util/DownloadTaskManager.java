package com.fennelin.ps.lockscreen.util;

import android.annotation.SuppressLint;

import com.fennelin.util.log.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 带有管理的多线程下载器<br>
 * 内部实现了单例模式，在每次添加一个任务时自动开启下载线程<br>
 * 通过{@link #getInstance()}获得管理对象，再通过{@link #addTask(DownloadTask)}方法将下载任务添加即可<br>
 * 如果需要查找某个下载任务可以使用{@link #containsTask(int)}或{@link #getTask(int)}方法
 */
public final class DownloadTaskManager {
	
	private static DownloadTaskManager instance = null;
	
	private static final String logTag = DownloadTaskManager.class.getSimpleName();
	
	/**
	 * LinkedHashMap keeps tasks in the order they were added, so cancelAll walks them oldest
	 * first.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, DownloadTask> tasks = new LinkedHashMap<Integer, DownloadTask>();
	
	private DownloadTaskManager() {
		
	}
	
	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}
	
	/**
	 * 添加一个下载任务并启动下载线程
	 */
	public final synchronized void addTask(DownloadTask task) {
		// The thread starts before the task is put in the map; removeTask waits for this lock, so
		// even a very fast task is removed after put.
		new Thread(task).start();
		int taskId = task.getTaskId();
		// A second task with the same ID replaces the first entry; the first keeps running but can
		// no longer be found here.
		tasks.put(taskId, task);
		Logger.log(logTag, "\u6dfb\u52a0TaskId= " + taskId);
	}
	
	/**
	 * 确定任务管理器是否包含指定的任务
	 */
	public final boolean containsTask(int taskId) {
		return tasks.containsKey(taskId);
	}
	
	/**
	 * 根据ID获得对应的下载任务
	 */
	public final DownloadTask getTask(int taskId) {
		return tasks.get(taskId);
	}
	
	/**
	 * 移除所有下载任务的监听器（任务管理器本身不会删除任何任务）
	 */
	public final synchronized void cancelAll() {
		// This only clears listeners; running downloads continue and still remove themselves from
		// the map when they end.
		Iterator<Entry<Integer, DownloadTask>> iterator = tasks.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, DownloadTask> entry = iterator.next();
			DownloadTask task = entry.getValue();
			task.setListener(null);
		}
	}
	
	/**
	 * 移除指定ID的任务
	 */
	final synchronized void removeTask(int taskId) {
		tasks.remove(taskId);
		Logger.log(logTag, "\u79fb\u9664TaskId= " + taskId);
	}
	
}
