/*
 * Static helpers that check the package manager for installed apps and parsable APK files, pass a
 * downloaded APK to the system installer, and launch an app while reporting the launch to
 * AdManager. Every helper uses the application context from AppContext, so each activity it starts
 * needs a new task. launchApp is launchAppWithLog with no coin reward and an empty sign.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.response.ad.Log;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;

import java.io.File;

/**
 * 处理广告业务的通用功能类
 */
public final class AppInstaller {

    /** 打开应用程序 **/
    public static void launchApp(String packageName) {
	launchAppWithLog(packageName, false, "");
    }

    /** 检查应用程序是否已安装 **/
    public static boolean isAppInstalled(String packageName) {
	PackageManager manager = AppContext.getContext().getPackageManager();
	try {
	    // getPackageInfo throws when the package is absent, and any exception is treated as not
	    // installed.
	    manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /** 检查安装包是否已经下载完毕 **/
    public static boolean isApkValid(Context context, String file) {
	boolean valid = false;
	try {
	    PackageManager pm = context.getPackageManager();
	    // An archive that cannot be parsed, such as a truncated download, returns null and so
	    // counts as invalid.
	    PackageInfo packageInfo = pm.getPackageArchiveInfo(file, PackageManager.GET_ACTIVITIES);
	    if (packageInfo != null) {
		valid = true;
	    }
	} catch (Throwable e) {
	    e.printStackTrace();
	}
	return valid;
    }

    /** 安装应用程序 **/
    public static void installApk(File file) {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	// Required because the activity is started from a context that is not an Activity.
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	AppContext.getContext().startActivity(intent);
    }

    public static void launchAppWithLog(String packageName, boolean isEarnCoin, String sign) {
	Context context = AppContext.getContext();
	Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
	context.startActivity(intent);
	// The Log carries code 2 with success true. When isEarnCoin is set, the coin request's result
	// is shown through ToastScoreListener.
	AdManager.getInstance().reportLogs(new Log(packageName, 2, true, sign));
	if (isEarnCoin) {
	    StatisticsManager.getInstance().addCoinForEventDetailed(23, packageName, "", 1, new ToastScoreListener(context));
	}
    }
}
