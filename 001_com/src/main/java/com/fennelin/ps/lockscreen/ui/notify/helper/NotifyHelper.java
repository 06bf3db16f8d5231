/*
 * Builds the list of launchable apps shown for choosing whose notifications are watched. loadApps
 * queries launcher activities and wraps each package once into an AppNotifyInfo, marked checked
 * when NotifyManager already watches it. It sorts them into three groups joined as favoured
 * packages, user apps, then system apps. On the first run, judged by a FIRST_LOAD entry in
 * ConfigDb, every listed app is checked and saved to NotifyManager.
 */
package com.fennelin.ps.lockscreen.ui.notify.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.config.ConfigDb;
import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用列表帮助类
 * */
public final class NotifyHelper {
	/**
	 * 所有被提取出来放在前面显示的名单
	 */
	public static List<String> SYSTEM_PACKAGES = new ArrayList<String>();
	static {
		// Arrays.asList gives a fixed-size list, so adding or removing names later throws
		// UnsupportedOperationException; membership here puts an app in the leading group.
		SYSTEM_PACKAGES = Arrays.asList("com.android.phone", "com.android.mms", "com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo");
	}
	/**
	 * 加载应用列表
	 * 
	 * @return 已安装的应用列表
	 */
	public static List<AppNotifyInfo> loadApps(Context context) {
		List<AppNotifyInfo> apps = new ArrayList<AppNotifyInfo>();
		List<AppNotifyInfo> systems = new ArrayList<AppNotifyInfo>();
		List<AppNotifyInfo> specials = new ArrayList<AppNotifyInfo>();
		
		// 通知管理器
		NotifyManager manager = NotifyManager.getInstance();
		// 已选中的列表
		List<String> checkeds = manager.getDetectPkgs();
		
		// 程序自身会默认被过滤掉
		List<String> filters = new ArrayList<String>();
		// The filter list doubles as the set of packages already seen, so an app with several
		// launcher activities is listed once and this app never.
		filters.add(context.getPackageName());
		
		// 表示第一次打开应用
		boolean first = TextUtils.isEmpty(ConfigDb.getString("FIRST_LOAD", null));
		// 用于记录默认打开通知的应用
		List<String> detects = new ArrayList<String>();
		
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> ris = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo ri : ris) {
			ApplicationInfo appInfo = ri.activityInfo.applicationInfo;
			String packageName = appInfo.packageName;
			String label = appInfo.loadLabel(pm).toString();
			Drawable icon = appInfo.loadIcon(pm);
			if (!filters.contains(packageName)) {
				filters.add(packageName);// 防止重复添加
			} else {
				continue;
			}
			// 数据包装
			AppNotifyInfo info = new AppNotifyInfo();
			info.icon = icon;
			info.label = label;
			info.pkg = packageName;
			if (checkeds.contains(packageName)) {
				info.checked = true;
			}
			if (SYSTEM_PACKAGES.contains(packageName)) { // 放在前面显示的应用
				specials.add(info);
			} else {
				// Updated system apps count as system apps too and go after the user apps.
				if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
					// 系统应用
					systems.add(info);
				} else {
					apps.add(info);
				}
			}
			
			if (first) {
				// 第一次加载时默认打开通知
				info.checked = true;
				detects.add(info.pkg);
			}
		}
		// 增加电话应用
		try {
			// The phone package is looked up directly by name and put at index 0 of the leading
			// group and of the first-run list; if it is not installed, the lookup throws and it is
			// skipped.
			ApplicationInfo appInfo = pm.getApplicationInfo("com.android.phone", PackageManager.GET_META_DATA);
			AppNotifyInfo info = new AppNotifyInfo();
			info.label = appInfo.loadLabel(pm).toString();
			info.icon = appInfo.loadIcon(pm);
			info.pkg = "com.android.phone";
			if (checkeds.contains("com.android.phone")) {
				info.checked = true;
			}
			
			if (first) {
				// 第一次加载时默认打开通知
				info.checked = true;
				detects.add(0, info.pkg);
			}
			
			specials.add(0, info); // 电话排在列表的最前面
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Example of the final order: launcher results mms, a user app U and a system app S give
		// phone, mms, U, S.
		if (!specials.isEmpty()) {
			apps.addAll(0, specials);
		}
		if (!systems.isEmpty()) {
			apps.addAll(systems);
		}
		if (first) {
			manager.setDetectPkgs(detects);
		}
		// 表示第一次加载结束
		ConfigDb.putString("FIRST_LOAD", "true", "String");
		
		return apps;
	}
}
