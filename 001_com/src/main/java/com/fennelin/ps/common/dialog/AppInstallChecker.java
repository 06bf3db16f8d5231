/*
 * Opens an app's system details screen, or this app's store page, and reports when no activity can
 * handle the request.
 */
package com.fennelin.ps.common.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 打开应用详情页和应用市场
 */
public final class AppInstallChecker {

	/**
	 * Private, so the class holds static helpers only.
	 */
	private AppInstallChecker() {
	}

	/**
	 * 打开应用的详情设置页，打不开时提示用户手动打开
	 */
	public static void openPackage(Activity activity, String pkg, String failMsg) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, failMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 在已安装的应用市场中打开本应用的详情页，没有应用市场时返回false
	 */
	public static boolean openMarket(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// Needed because context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			// No installed app handles market: Uris, so the caller can fall back.
			return false;
		}
	}
}
