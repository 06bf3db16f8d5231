/*
 * Downloads one theme's zip and reports the outcome through a Handler bound to the main looper.
 * execute passes this Runnable to BackgroundTask. run resumes or restarts the file with an HTTP
 * Range header, makes up to three attempts and posts messages: what 3 carries a progress percent,
 * 2 marks success and 1 marks failure with a TaskMessage. handleMessage notifies the listener
 * unless the task is silent, removes the task from ThemeDownloaderManager and sends an analytics
 * event. On success it also syncs to the server. Sizes are saved on the ThemeEntity after each
 * chunk, so a later run can resume from the file on disk.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import android.content.ContentValues;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.common.location.LocationInfo;
import com.fennelin.ls.common.module.common.location.LocationManager;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentCountHelper;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.BackgroundTask;
import com.fennelin.util.file.IoUtils;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 每一个Downloader对应一个主题的下载，下载主题的异步线程
 *
 */
public class ThemeDownloadTask extends Handler implements Runnable {
    /**
     * listener, manager and theme are protected, so DiyThemeDownloadTask and the package's
     * callbacks read them directly.
     */
    protected ThemeDownloadListener listener;
    protected ThemeDownloaderManager manager;
    protected ThemeEntity theme;

	/**
	 * The constructor replaces this default with one that ends in the theme's enName.
	 */
	protected String logTag = "lockTheme";
	/**
	 * Base for costTime in analytics events; set when run starts, or in
	 * DiyThemeDownloadTask.execute.
	 */
	protected long startTime;
	/**
	 * Last percent delivered by a what 3 message; only failure events include it.
	 */
	private int lastPercent;
	/**
	 * Counts attempts starting at 1. The loop runs while it is at most 3, so three failed attempts
	 * leave it at 4, and that value goes into the failure event.
	 */
	private int tryCount = 1;
	/**
	 * Collects one entry per failed attempt, either the HTTP status or the exception's simple
	 * name, comma-separated, for example "503,SocketTimeoutException,".
	 */
	private StringBuilder detailMsg;
	private String netType;
	private LocationInfo location;
	/**
	 * While true, run skips progress messages and handleMessage skips the listener, but the
	 * download itself continues. pause sets it; execute and setListener clear it.
	 */
	private boolean silent;


	public ThemeDownloadTask(ThemeEntity theme, ThemeDownloaderManager manager, ThemeDownloadListener listener) {
		// Binding to the main looper means every listener callback in handleMessage runs on the
		// main thread, whichever thread sent the message.
		super(Looper.getMainLooper());
		this.manager = manager;
		this.listener = listener;
        this.theme = theme;
		this.logTag = "lockTheme" + "/" + theme.enName;
		detailMsg = new StringBuilder();
	}

	/**
	 * The percent flag adds lastPercent, which matters only for failures. The event value is the
	 * milliseconds since startTime.
	 */
	private void reportEvent(String base, boolean percent) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("enName", theme.enName);
		map.put("netName", netType);

		if(percent) {
			map.put("percent", "" + lastPercent);
		}

		if (detailMsg.length() > 0) {
			map.put("detailMsg2", detailMsg.toString());
		}
		if (!TextUtils.isEmpty(StatusBar.carrierName)) {
			map.put("sim", StatusBar.carrierName);
		}
		if (location != null && !TextUtils.isEmpty(location.city)) {
			map.put("city", location.city);
		}
		map.put("osVer", Build.VERSION.RELEASE);
		map.put("url", theme.url);
		map.put("tryCount", "" + tryCount);
		int costTime = (int) (SystemClock.elapsedRealtime() - startTime);

		Logger.log(logTag, base + "  " + map.toString() + " costTime " + costTime
				+ " ms");
		MobclickAgent.onEventValue(AppContext.getContext(), base, map, costTime);
	}

	/**
	 * A theme with neither a name nor a small cover URL is handled as an update. getZipFile picks
	 * the update zip, saveTheme uses updateThemeDb, and success also requires
	 * ThemeManager.applyUpdate.
	 */
	private boolean isEmptyTheme() {
		return TextUtils.isEmpty(theme.name) && TextUtils.isEmpty(theme.coverSmallUrl);
	}

	private void saveTheme() {
		if (isEmptyTheme()) {
			ThemeManager.updateThemeDb(theme);
		} else {
			ThemeManager.updateThemeEntity(theme);
		}
	}

	/**
	 * Clears silent before starting, so a previously paused task reports again.
	 * DiyThemeDownloadTask overrides this.
	 */
	public void execute() {
        silent = false;
		new BackgroundTask(this).execute();
	}

    /**
     * Also clears silent. ThemeDownloaderManager.removeTask therefore calls pause after this to
     * leave the task silent.
     */
    public final void setListener(ThemeDownloadListener listener) {
        this.listener = listener;
        silent = false;
    }

    /**
     * Does not stop run; it only suppresses progress messages and listener calls.
     */
    public final void pause() {
        silent = true;
    }

    protected final void syncThemeToServer() {
		// The state row is saved even without a network. The report request and the
		// addCoinForEvent call happen only when a network is available, and ThemeReportCallback
		// only logs the response.
		persistState();
        if(NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ThemeManager.createDownloadThemeRequest(VolleyManager.getRequestQueue(), theme.enName, theme.id,
                    new ThemeReportCallback(this));
            StatisticsManager.getInstance().addCoinForEvent(24);
        }
	}

    protected final File getZipFile() {
        // May return null; run treats null as an SD card failure.
        return isEmptyTheme() ? ThemeFiles.getUpdateZipFile(theme.enName) : ThemeFiles.getThemeFile(theme.enName);
    }

	/**
	 * Writes the row keyed by enName with isDownloaded stored as 0 through
	 * CommentCountHelper.toInt(false).
	 */
	protected final void persistState() {
		ContentValues cv = new ContentValues();
		cv.put("id", theme.id);
		cv.put("enName", theme.enName);
		cv.put("isDownloaded", CommentCountHelper.toInt(false));
		ThemeUserDao.saveByEnName(theme.enName, cv);
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Logger.log(logTag, "DownloadTask...theme 下载完成");
                // For update themes, a failed applyUpdate turns success into an SD failure
                // message, which this handler processes next as what 1.
                if (isEmptyTheme() && !ThemeManager.applyUpdate(theme)) {
                    sendMessage(obtainMessage(1, TaskMessage.forReason(DownloadError.SD)));
                    break;
                }
                // The listener is called before removeTask, because removeTask clears the listener
                // and silences the task.
                if (!silent && listener != null) {
					listener.onSuccess();
				}
				if (manager != null) {
                    manager.removeTask(theme);
                }
				syncThemeToServer();
				reportEvent("theme_download_success", false);
                break;
			case 1:
				// Failure messages must carry a TaskMessage. Its code forms the event name, for
				// example "theme_download_fail_net".
				DownloadError error = ((TaskMessage) msg.obj).reason;
                Logger.log(logTag, "DownloadTask...theme 下载失败");
				if (!silent && listener != null) {
					listener.onFailure(error.message);;
				}
				if (manager != null) {
					manager.removeTask(theme);
				}
				reportEvent("theme_download_fail_" + error.code, true);
				break;
			case 3:
				// obj is the Integer percent posted by run; the byte counts come from the theme
				// fields that run updates.
				lastPercent = (Integer) msg.obj;
                if (!silent && listener != null) {
					listener.onProgress(theme.downloadedSize, theme.totalSize, lastPercent);
				}
                break;
        }
    }


	/** 多次重试 */
	@Override
	public void run() {
		try {
			// Network type and location are captured once per run, for the analytics event.
			startTime = SystemClock.elapsedRealtime();
			netType = NetworkUtil.getNetworkType(AppContext.getContext());
			location = LocationManager.getInstance().getLocation();
			File file = getZipFile();
			// A missing zip path fails immediately as SD, without any network attempt.
			if (file == null) {
				Logger.log(logTag, "DownloadTask...zipFile不存在" + ",SD卡当前处于"
						+ (StorageUtil.isExternalStorageMounted() ? "[挂载]" : "[未挂载]"));
				sendMessage(obtainMessage(1, TaskMessage.forReason(DownloadError.SD)));
				return;
			}

			persistState();
			// Resumes only when earlier progress exists and the file on disk is non-empty.
			if (theme.downloadedSize > 0 && file.exists() && file.length() > 0) {
				if (theme.totalSize == theme.downloadedSize) {
					// Stored total equals stored downloaded, so the file is complete and success
					// is posted with no request.
					sendMessage(obtainMessage(2));
					return;
				} else {
					// The file length takes priority over the stored count; for example, stored
					// 40000 but file 38912 means the Range header starts at 38912.
					theme.downloadedSize = file.length();
					saveTheme();
					Logger.log(logTag, "DownloadTask...文件断点下载..." + "fileSize=" + file.length() + "Range.........." +
							"bytes=" + file.length() + "-");
				}
			} else {
				// Fresh start: sizes are reset, leftover files are cleared, and the path is
				// fetched again, because it can be null after the clearing.
				theme.downloadedSize = 0;
				theme.totalSize = 0;
				saveTheme();

                if(isEmptyTheme()) {
				ThemeFiles.deleteUpdateFiles(theme.enName);
			} else {
				ThemeFiles.consumeThemeConfig(theme.enName);
			}
                file = getZipFile();
                if(file == null) {
                    sendMessage(obtainMessage(1, TaskMessage.forReason(DownloadError.SD)));
                    return;
                }
            }

		    File zipFile = file;
		    HttpURLConnection conn = null;
		    RandomAccessFile threadfile = null;
		    InputStream inStream = null;
            boolean success = false;
		    // At most three attempts, with a 500 ms pause before each retry.
		    while (tryCount <= 3) {
				try {
					conn = (HttpURLConnection) new URL(theme.url)
							.openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(35 * 1000);

					if (zipFile.length() > 0) {
						// For example, a 1000-byte partial file sends "bytes=1000-".
						conn.setRequestProperty("Range", "bytes=" + zipFile.length() + "-");
					}
					if(theme.packetSize <= 0) {
						// Without a known packetSize, identity encoding is requested so that
						// Content-Length reflects the raw bytes written to the file.
						conn.setRequestProperty("Accept-Encoding", "identity");
					}
					int code = conn.getResponseCode();
					Logger.log(logTag, "DownloadTask...responseCode=" + code);
					// Any status below 400 is accepted, including 200 and 206.
					if (code < 400) {
						threadfile = new RandomAccessFile(zipFile, "rw");
						// A 200 response to a Range request means the whole file is coming, so the
						// partial file is truncated and the total reset.
						if (code == HttpURLConnection.HTTP_OK && zipFile.length() > 0) {
							threadfile.setLength(0);
							theme.totalSize = 0;
						}
						// Appends after existing bytes, or writes from 0 after truncation.
						threadfile.seek(zipFile.length());
						inStream = conn.getInputStream();
						long oldtotalSize = conn.getContentLength();
						Logger.log(logTag, "DownloadTask...oldtotalSize=" + oldtotalSize);
						// getContentLength returns -1 when the length is unknown; packetSize is
						// used instead when it is set.
						if (oldtotalSize < 0 && theme.packetSize > 0) {
							oldtotalSize = theme.packetSize;
						}
						// An existing total is kept, because a 206 Content-Length counts only the
						// remaining bytes. For example, resuming at 1000 of 5000 keeps 5000 rather
						// than taking 4000.
						if (theme.totalSize == 0) {
							theme.totalSize = oldtotalSize;
						}

						byte[] b = new byte[10 * 1024];
						int len = 0;
						int percent = 0;
						while ((len = inStream.read(b)) != -1) {
							threadfile.write(b, 0, len);
							// Saved after every 10 KB chunk, so an interruption leaves a resumable
							// state.
							theme.downloadedSize = zipFile.length();
							saveTheme();

							// For example, a 25600-byte file with a total of 102400 gives 25.
							percent = (int) (zipFile.length() * 100f / theme.totalSize);
							if (!silent)
								sendMessage(obtainMessage(3, Integer.valueOf(percent)));

							Logger.log(logTag, "DownloadTask...fileSize=" + zipFile.length()
									+ ",percent=" + percent + ",downloadedSize=" + theme.downloadedSize + ",totalSize="
									+ oldtotalSize + " tryCount " + tryCount);
						}
						theme.downloadedTime = System.currentTimeMillis();
                        theme.downloadNum++;
						// Setting the total to the actual size lets the resume check above see a
						// finished file as complete.
						theme.totalSize = theme.downloadedSize; // 以实际下载大小为准。
						saveTheme();
                        success = true;
                        // The finally block still runs after this return. Because success is true,
                        // it unpacks isDiyNew themes and posts success, and the failure message at
                        // the end is skipped.
                        return;

					} else {

						detailMsg.append(code + ",");
						// 416 means the requested range is unusable. Deleting the file makes the
						// next attempt request the whole file without a Range header.
						if (code == 416) {
							zipFile.delete();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Closes the error stream after an IOException, then records the exception
					// name and moves on to the next attempt.
					if (conn != null) {
						try {
							IoUtils.closeQuietly(conn.getErrorStream());
						} catch (Exception e1) {
							// ignore...
						}
					}
					detailMsg.append(e.getClass().getSimpleName() + ",");
				} finally {
					IoUtils.closeQuietly(threadfile);
					IoUtils.closeQuietly(inStream);
					if(conn != null) {
						conn.disconnect();
					}
					// Unpacking happens here, after the file handles above are closed.
					if(success) {
						if(theme.isDiyNew()) {
							theme.unzipApkToConfigDir(zipFile);
						}
						sendMessage(obtainMessage(2));
					}
				}

                if(success) {
                    return;
                }

				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
                    // ignore...
				}
				tryCount++;
			}
        } catch (Exception e) {
			e.printStackTrace();
			detailMsg.append(e.getClass().getSimpleName() + ",");
		}

        // Reached after three failed attempts or an unexpected exception.
        sendMessage(obtainMessage(1, TaskMessage.forReason(DownloadError.Net)));
	}
}
