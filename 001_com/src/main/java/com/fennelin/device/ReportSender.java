/*
 * Uploads cached report files and log files to a server by HTTP POST, deleting each file or
 * database record once it counts as sent. One instance, created lazily under the static lock, owns
 * a single HTTP client with 30-second timeouts, and every upload runs while holding that same
 * lock. Java monitors are reentrant, so sendReports can call postFile and sendLogFiles while it
 * already holds the lock. sendReports reads the records of one type from the analytics database,
 * drops records whose file is missing or at most 10 bytes, posts the rest to each record's URL,
 * and then posts the user_log_ files. sendFile posts one file to the configured upload URL.
 */
package com.fennelin.device;

import android.content.Context;

import com.fennelin.cache.AnalyticsDatabase;
import com.fennelin.share.ReportRecord;
import com.fennelin.ls.common.http.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ReportSender {
	private static final String TAG = ReportSender.class.getName();
	private static ReportSender instance = null;
	/**
	 * Guards both the creation of the instance and every upload, so only one POST is in flight at
	 * a time.
	 */
	private static Object lock = new Object();
	/**
	 * Created once in the constructor and shared by all uploads.
	 */
	DefaultHttpClient httpClient = null;
	
	/**
	 * 返回ReportSender的唯一实例，保证多线程里只有一个ReportSender
	 * @return ReportSender 返回唯一实例
	 */
	public static ReportSender getInstance() {
		// Holding the lock makes the null check and the creation one step, so two threads cannot
		// each build an instance.
		synchronized (lock) {
			if (instance == null)
				instance = new ReportSender();
			return instance;
		}
		
	}
	
	
	private ReportSender() {
		// 设置连接超时和 Socket 超时
		BasicHttpParams httpParams = new BasicHttpParams();
		// Both timeouts are 30000 ms, so a stalled connect or read gives up after 30 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		this.httpClient = HttpUtil.newClient(httpParams);

	}
	
	/**
	 * 发送文件到服务器
	 * @param context 上下文
	 * @param url 上传地址
	 * @param filePath 文件路径
	 * @param type 报表类型
	 * @return true:发送成功或文件不存在 false:失败
	 */
	private boolean postFile(Context context, String url, String filePath, int type) {
		// Stays false on every path that does not return early: no network, a status other than
		// 200, or any exception.
		boolean result = false;
		
		synchronized (lock) {
			if (!SdkUtils.isNetworkAvailable(context)) {
				SdkUtils.logErrorIfNotNull(TAG + "-sendFile2Server", "No available Network");
			} else {
				HttpPost post = null;
				HttpResponse resp = null;
				File file = null;
				try {
					post = new HttpPost(url);

					// A null or empty path sends the POST with no body.
					if (filePath != null && !filePath.equals("")) {
						file = new File(filePath);
						// A file that no longer exists is treated as already sent, so the caller
						// deletes its record.
						if(!file.exists()){
							return true;
						}
						FileEntity entity = new FileEntity(file,
								"binary/octet-stream");
						post.setEntity(entity);
					}
					
					// This blocks while the lock is held, so other uploads wait up to the
					// timeouts.
					resp = this.httpClient.execute(post);
					int statusCode = resp.getStatusLine().getStatusCode();
					// Only 200 counts as success; a 204, for example, is logged as a failure and
					// false is returned.
					if (statusCode == HttpStatus.SC_OK) {// 如果状态码为200,就是正常返回
						SdkUtils.logDebug(TAG + "-sendReport", "Send Successed! report_type=" + type
										+ " , report " + filePath + " deleted, size:" + file.length());
						file.delete();
						return true;
					} else {
						SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed, Statas code ="
										+ statusCode
										+ " , type = " + type
										+ " , url = " + url);
					}
				} catch (ClientProtocolException e) {
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} catch (IOException e) {
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} catch (IllegalStateException e){
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} catch (Exception e){
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} finally {
					// Reads the rest of the response body so the connection can be released for
					// the next request on the shared client.
					if (resp != null) {
						try {
							resp.getEntity().consumeContent();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return result;
	}	
	

	/**
	 * 发送日志文件到服务器
	 * @param context 上下文
	 * @param type 报表类型
	 */
	private void sendLogFiles(Context context, int type){
		File path = context.getFilesDir();
		File[] files = path.listFiles();
		// listFiles gives null when the directory cannot be listed; null and empty both mean there
		// is nothing to send.
		if (null == files || files.length <= 0) {
			return;
		}
		for (File file : files) {
			// A file is sent only if it is over 10 bytes and its path contains "user_log_"; an
			// 8-byte user_log_ file is skipped and kept.
			if (file.length() > 10 && file.getAbsolutePath().contains("user_log_")) {
				boolean result = postFile(context, SdkConfig.uploadUrl, file.getAbsolutePath(), type);
				if (result) {
					file.delete();
				}
			}
		}
	}
	
	/**
	 * 发送数据库中缓存的类型为type的报表记录，然后发送日志文件
	 */
	public final void sendReports(Context context, int type) {
		// 网络不可用时不发送
		synchronized (lock) {
			// Returning before the database read leaves every record in place for a later call.
			if (!SdkUtils.isNetworkAvailable(context)) {
				return;
			}
			List<ReportRecord> list = AnalyticsDatabase.getInstance(context).getReportsByType(String.valueOf(type));
			if (list != null) {
				for (ReportRecord record : list) {
					// Each record has its own try, so one failing record does not stop the rest.
					try {
						File report = new File(record.getPath());
						// 检查文件大小，不存在或小到可以忽略不计的，直接删除记录。
						if (!report.exists() || report.length() <= 10) {
							AnalyticsDatabase.getInstance(context).deleteReport(record.getRecordId());
							continue;
						}
						// Uses the record's own URL and type, not the type argument; the record is
						// deleted only when postFile returns true.
						if(postFile(context,record.getUrl(),record.getPath(), record.getType())){
							AnalyticsDatabase.getInstance(context).deleteReport(record.getRecordId());
						}
					} catch (Exception e) {
						SdkUtils.logError(TAG + "-sendReport", "", e);
					}
				}
			}
			// Log files are sent after the records, still under the lock, tagged with the caller's
			// type.
			sendLogFiles(context, type);
		}
	}
	
	/**
	 * 发送单个文件到服务器
	 * @param context 上下文
	 * @param file 要发送的文件
	 * 
	 * @return true:发送成功或文件不存在 false:失败
	 */
	public final boolean sendFile(Context context, File file) {
		boolean result = false;
		
		synchronized (lock) {
			if (!SdkUtils.isNetworkAvailable(context)) {
				SdkUtils.logErrorIfNotNull(TAG + "-sendFile2Server", "No available Network");
			} else {
				HttpPost post = null;
				HttpResponse resp = null;
				try {
					// Always posts to the configured upload URL.
					post = new HttpPost(SdkConfig.uploadUrl);

					// A missing file counts as sent and returns true.
					if (file != null && !file.exists()) {
						return true;
					}
					
					FileEntity entity = new FileEntity(file, "binary/octet-stream");
					post.setEntity(entity);

					resp = httpClient.execute(post);
					int statusCode = resp.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {// 如果状态码为200,就是正常返回
						SdkUtils.logDebug(TAG + "-sendReport", "Send Successed! report_type=7 , report "
										+ file.getAbsolutePath() + " deleted, size:" + file.length());
						// Unlike postFile, success is recorded in result and returned after the
						// finally block runs.
						file.delete();
						result = true;
					} else {
						SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed, Statas code ="
										+ statusCode
										+ " , type = 7"
										+ " , url = " + SdkConfig.uploadUrl);
					}
				} catch (ClientProtocolException e) {
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} catch (IOException e) {
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} catch (IllegalStateException e){
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} catch (Exception e){
					SdkUtils.logDebug(TAG + "-sendFile2Server", "report submition failed :"+e.getMessage());
				} finally {
					if (resp != null) {
						try {
							resp.getEntity().consumeContent();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 计算当前应用目录下缓存的文件数量
	 * @param context 上下文
	 * @return 文件数
	 */
	public static int countCachedFiles(Context context) {
		int count = 0;
		// Counts every entry in the files directory, including files that are not reports; gives 0
		// when listing returns null.
		File path = context.getFilesDir();
		File[] files = path.listFiles();
		if (files != null) {
			count = files.length;
		}
		return count;
	}
}
