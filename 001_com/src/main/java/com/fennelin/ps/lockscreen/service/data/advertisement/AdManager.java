/*
 * Groups the ad operations: paged ad list requests and banner refreshes sent through the shared
 * Volley queue, download tasks handed to DownloadTaskManager, reads from AdDatabase, removal of
 * old ad files from external storage, and log reporting. Most members are static. Only reportLogs
 * needs the lazily created singleton, which it passes to AdCallback so that a successful upload
 * clears the stored logs. reportLogs stores the new logs before reading the whole table, so logs
 * from earlier failed uploads are sent again with them.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement;

import android.os.Environment;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.advertisement.download.AdDownloadTask;
import com.fennelin.ps.lockscreen.service.data.advertisement.download.ServiceDownloadTask;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.ad.request.AppListRequest;
import com.fennelin.ps.lockscreen.service.data.ad.request.AppLogUploadRequest;
import com.fennelin.ps.lockscreen.service.data.ad.request.BannerListRequest;
import com.fennelin.ps.lockscreen.service.data.response.ad.AdDataResponse;
import com.fennelin.ps.lockscreen.service.data.response.ad.Log;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.tools.storage.StorageConfig;
import com.fennelin.ps.lockscreen.util.DownloadListener;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public final class AdManager {
    public static final String TAG = AdManager.class.getSimpleName();

    private static AdManager instance;

    private AdManager() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 请求广告列表
     */
    public static AppListRequest requestAds(int page, DataCallback call) {
        // The second argument is fixed at 300 here and at 10 in requestFirstAds. The request is
        // returned so callers keep a handle to it after it is queued.
        AppListRequest request = new AppListRequest(page, 300);
        request.execute(VolleyManager.getRequestQueue(), call);
        return request;
    }

    public static AppListRequest requestFirstAds(DataCallback call) {
        AppListRequest request = new AppListRequest(1, 10);
        request.execute(VolleyManager.getRequestQueue(), call);
        return request;
    }

    /**
     * 下载Ad
     *
     * @throws java.io.FileNotFoundException
     * @throws java.net.MalformedURLException
     */
    public static void downloadAd(Ad ad, DownloadListener listener) throws FileNotFoundException, MalformedURLException {
        AdDownloadTask downloadTask = new AdDownloadTask(ad, listener);
        DownloadTaskManager.getInstance().addTask(downloadTask);
    }

    /**
     * 下载Banner
     *
     * @throws java.io.FileNotFoundException
     * @throws java.net.MalformedURLException
     */
    public static void downloadBanner(BannerAd ad) throws FileNotFoundException, MalformedURLException {
        // Exceptions from building or queueing the task reach the caller, and AdDLService catches
        // them.
        ServiceDownloadTask serviceDownloadTask = new ServiceDownloadTask(ad);
        DownloadTaskManager.getInstance().addTask(serviceDownloadTask);
    }

    /**
     * 从数据库中读取广告
     */
    public static List<Ad> getAdsFromDb() {
        return AdDatabase.getInstance().queryRecentAds(-1);
    }

    /**
     * 刷新广告
     */
    public static void refreshAdData() {
        BannerListRequest request = new BannerListRequest(AdDataResponse.class);
        // No callback is given, so the caller of refreshAdData gets no result back.
        request.execute(VolleyManager.getRequestQueue(), null);
    }

    /**
     * 清除旧的广告图片
     */
    public static boolean cleanOldFiles() {
        List<File> files = new ArrayList<File>();

        // Only the direct entries of the two ad folders are collected, and a path that is not a
        // directory is skipped.
        File oldFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), StorageConfig.dirName);
        File[] oldList = oldFile.isDirectory() ? oldFile.listFiles() : null;
        if (oldFile.exists() && oldList != null) {
            // listFiles returns null when the directory cannot be read, so such a directory is
            // skipped.
            files.addAll(Arrays.asList(oldList));
        }

        File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ThemeFiles.baseDir + "/ads");
        File[] newList = newFile.isDirectory() ? newFile.listFiles() : null;
        if (newFile.exists() && newList != null) {
            files.addAll(Arrays.asList(newList));
        }

        for (File file : files) {
            Date date = new Date(file.lastModified());
            // Age is counted in whole days by integer division. A file modified 71 hours ago gives
            // 2 and is kept, while 72 hours gives 3 and it is deleted, so only files at least
            // three full days old are removed.
            int day = (int) ((System.currentTimeMillis() - file.lastModified()) / 1000 / 60 / 60 / 24);
            Logger.log(TAG, file.getAbsolutePath() + " 是" + day + "天之前的数据 创建日期=" + date);

            if (day > 2) {
                FileUtil.deleteFile(file);
            }
        }

        return false;
    }

    public final void reportLogs(Log... logs) {
        AdDatabase.getInstance().insertLogs(logs);

        // 上报客户端的日志
        List<Log> list = AdDatabase.getInstance().queryLogs();
        if (!list.isEmpty()) {
            try {
                // Failures while building or queueing the request are printed, and the logs stay
                // stored for the next call.
                AppLogUploadRequest request = new AppLogUploadRequest(list, new AdCallback(this));
                VolleyManager.getRequestQueue().add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 只统计第一条日志
            for (int i = 0; i <= 0; i++) {
                Log log = logs[0];
                String event = null;

                // The event name follows the type of the first log passed in: 0 download, 1
                // install, 2 open.
                switch (log.type) {
                    case 0:
                        event = "ad_dl_app";
                        break;
                    case 1:
                        event = "ad_install_app";
                        break;
                    case 2:
                        event = "ad_open_app";
                        break;
                }

                StatsReporter.reportEvent(AppContext.getContext(), event);
            }
        }
    }

}
