/*
 * Checks whether the app's notification-reading service is turned on, and opens the system page
 * where the user can turn it on. On API 18 and newer, both paths use the notification listener
 * setting. On older releases they use the accessibility service setting. openNotifySettings first
 * starts the settings page, then hands a hint dialog intent to DelayedStarter so it launches one
 * second later. NotifyLog records the raw setting strings that are read.
 */
package com.fennelin.ps.lockscreen.ui.notify.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyDialog;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyDialog2;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListAct;
import com.fennelin.ps.lockscreen.ui.notify.service.NotifyAccessibility;

import java.util.HashSet;
import java.util.Set;

/**
 * 通知服务帮助类
 **/
public final class AccessibilityHelper {
	
	/**
	 * 判断通知服务是否可用
	 * 
	 * @return 是否可用
	 */
	public static boolean isNotifyServiceEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return isNotificationListenerEnabled();
		} else {
			// Before API 18 the service only counts when accessibility as a whole is switched on;
			// a missing setting reads as 0, so the method returns false.
			boolean accessibilityEnabled = Settings.Secure.getInt(AppContext.getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
			if (accessibilityEnabled) {
				String settingValue = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if (settingValue == null) {
					settingValue = "";
				}
				NotifyLog.log("enabledAccessibliityServicesSetting=" + settingValue);
				Set<ComponentName> enabledServices = new HashSet<ComponentName>();
				// The setting is a colon-separated list of flattened component names, e.g.
				// "a/b:c/d"; entries that unflattenFromString cannot parse give null and are
				// skipped.
				TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
				splitter.setString(settingValue);
				while (splitter.hasNext()) {
					ComponentName enabledService = ComponentName.unflattenFromString(splitter.next());
					if (enabledService != null) {
						enabledServices.add(enabledService);
					}
				}
				// A match needs both this app's package and the NotifyAccessibility class name; an
				// empty set skips the loop and gives false.
				ComponentName toggledService = new ComponentName(AppContext.getContext().getPackageName(), NotifyAccessibility.class.getName());
				
				final int enabledServicesCount = enabledServices.size();
				for (int i = 0; i < enabledServicesCount; ++i) {
					if (enabledServices.contains(toggledService)) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * 打开系统通知配置页面
	 * 
	 * @param context
	 *            上下文对象
	 * @return 是否打开成功
	 */
	public static boolean openNotifySettings(Context context) {
		boolean result = false;
		// The hint dialog is NotifyDialog2 when the caller is the NotifyListAct screen and
		// NotifyDialog otherwise; it receives the opened settings action as an extra.
		Intent notifyIntent = new Intent(context, context instanceof NotifyListAct ? NotifyDialog2.class : NotifyDialog.class);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
				notifyIntent.putExtra("com.fennelin.ps.lockscreen.NOTIFY_ACTION", Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
			} else {
				context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
				notifyIntent.putExtra("com.fennelin.ps.lockscreen.NOTIFY_ACTION", Settings.ACTION_ACCESSIBILITY_SETTINGS);
			}
			// DelayedStarter is a Handler built without a Looper argument, so this method must run
			// on a thread that has one, normally the main thread. If startActivity throws, nothing
			// is scheduled, a toast is shown and false is returned.
			DelayedStarter starter = new DelayedStarter(context, notifyIntent);
			starter.sendEmptyMessageDelayed(1, 1000L); // 延迟一秒后弹出提示窗口
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "打开通知服务页面失败", Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	/**
	 * 手机通知是否打开，只适用于4.3以上
	 * 
	 * @return 是否打开
	 */
	private static boolean isNotificationListenerEnabled() {
		boolean enabled = false;
		try {
			String pkgName = AppContext.getContext().getPackageName();
			final String flat = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "enabled_notification_listeners"); // Settings.Secure.ENABLED_NOTIFICATION_LISTENERS
			NotifyLog.log("notificationListenerSetting=" + flat);
			if (!TextUtils.isEmpty(flat)) {
				// Only the package part before '/' is compared, so any listener component of this
				// app counts; e.g. "a/b:c/d" checks packages "a" and "c". A null or empty setting
				// leaves the result false.
				final String[] names = flat.split(":");
				for (int i = 0; i < names.length; i++) {
					final String cn = names[i];
					final String[] componentNameArr = cn.split("\\/");
					final String pkg = componentNameArr[0];
					if (pkg.equals(pkgName)) {
						enabled = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading or splitting the setting is printed and reported as
			// disabled.
			e.printStackTrace();
			return false;
		}
		return enabled;
	}
	
}
