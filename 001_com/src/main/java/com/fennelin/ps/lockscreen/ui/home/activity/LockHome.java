/*
 * Each time this activity resumes, it decides where to send the user. It returns to the home-key
 * settings page when that page flagged it, opens the lock screen when locking is enabled and the
 * lock page is open, and otherwise starts the launcher saved in preferences. The saved launcher
 * must appear in the launcher list loaded in onCreate and must resolve through the package
 * manager. Any failure clears the saved choice and shows a chooser dialog. A receiver registered
 * in onCreate and unregistered in onDestroy watches package installs and removals.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.home.autostart.HomeAppInfo;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;
import com.fennelin.util.log.Logger;

import java.util.List;

public class LockHome extends Activity {

	private final String TAG = LockHome.class.getSimpleName();

	private PackageReceiver receiver;
	/**
	 * While this is true, showHomeGuideDialog only clears the saved launcher and does not open
	 * another chooser.
	 */
	boolean dialogShown = false;

	/**
	 * Loaded once in onCreate; launchDefaultHome accepts a saved launcher only if it appears in
	 * this list.
	 */
	List<HomeAppInfo> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(TAG, "onCreate Launcher");
		items = LauncherUtils.getLauncherApps(getApplicationContext());
		// 监听应用的安装与卸载
		receiver = new PackageReceiver(this, (byte) 0);
		// The package data scheme is needed because package-added and package-removed broadcasts
		// carry a package URI; without it the filter would match none of them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(TAG, "onNewIntent");
		// Storing the new intent makes getIntent() in onResume log the latest intent's flags
		// instead of the original ones.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		int tid = getTaskId();
		Logger.log(TAG, "LockHome..........onResume taskId=" + tid + ",flag=0x" + Integer.toHexString(getIntent().getFlags()));

		boolean startFromMenu = PrefsHelper.getBoolean("SET_HOME", false);
		// SET_HOME is true while the home-key settings page exists. The flag is cleared here, so
		// only this one resume is sent back to that page.
		if (startFromMenu) {
			finish();
			PrefsHelper.setBoolean("SET_HOME", false);
			Intent intent = new Intent(this, LockHomeKeyAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {

			boolean openLockScreen = PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true);
			boolean isLockPageOpen = PrefsHelper.getBoolean("IS_LOCKPAGE_OPEN", false);
			// Both conditions must hold: locking enabled (default true) and the lock page marked
			// open (default false).
			if (openLockScreen && isLockPageOpen) {
				Logger.log(TAG, "锁屏状态");
				Intent lockIntent = new Intent(this, LockScreenAct.class);
				lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getApplicationContext().startActivity(lockIntent);
				return;
			}

			Logger.log(TAG, "非锁屏状态");

			// Any exception from the launch path falls back to the chooser dialog, which also
			// clears the saved launcher.
			try {
				launchDefaultHome();
			} catch (Exception e) {
				e.printStackTrace();
				showHomeGuideDialog();
			}
		}
	}

	private void launchDefaultHome() {
		String launcher_package = PrefsHelper.getString("LAUNCHER");
		String launcher_activity = PrefsHelper.getString("LAUNCHER_ACTIVITY");
		Logger.log(TAG, "LockHome...launcherPackage=" + launcher_package + ",launcherActivity=" + launcher_activity);
		// An empty or missing package or activity name means no launcher has been saved, so the
		// dialog is shown instead.
		if (TextUtils.isEmpty(launcher_package) || TextUtils.isEmpty(launcher_activity)) {
			showHomeGuideDialog();
			return;
		} else {
			boolean isChild = false;

			for (HomeAppInfo info : items) {
				// Only the package name is trimmed before comparing; the activity name must match
				// exactly, and a loop that finds no match leaves isChild false.
				String packageName = info.getPackageName().trim();
				String activityName = info.getActivityName();

				isChild = packageName.equals(launcher_package) && activityName.equals(launcher_activity);
				if (isChild) {
					break;
				}
			}

			if (!isChild) {
				showHomeGuideDialog();
				return;
			}
		}
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(launcher_package, launcher_activity);

		// Resolving the explicit intent confirms the saved launcher activity still exists; a null
		// or empty result also falls back to the dialog.
		final List<ResolveInfo> lst = getPackageManager().queryIntentActivities(intent, 0);
		if (null == lst || lst.isEmpty()) {
			showHomeGuideDialog();
			return;
		}

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// rumtime info
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(2);

		boolean IsNeedSecondOne = false;
		// getRunningTasks(2) lists up to two tasks, most recent first, so index 1 is the task
		// behind this one. If that task's top activity class equals the saved launcher activity,
		// the same intent is started again 50 ms later through StartActivityTask.
		if (runningTasks.size() == 2) {
			// 前两项
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(1);
			// 获取前两项的第二项的类名
			String activityMatch = runningTaskInfo.topActivity.getClassName();
			IsNeedSecondOne = launcher_activity.equals(activityMatch);
		}


		Log.e("JRSEN", "跳转到主页面" + runningTasks + " " + IsNeedSecondOne);
		startActivity(intent);

		// 第二个任务已是该桌面时，延迟后再启动一次
		if (IsNeedSecondOne) {
			Handler handler = new Handler();
			handler.postDelayed(new StartActivityTask(this, intent), 50);
		}


	}

	// 释放锁，跳转到选中的桌面
	void releaseLock(String packageName, String activityName) {
		// With both names present, it starts a plain component intent when the task behind this
		// one belongs to the target package, and otherwise an explicit home intent for that
		// component.
		Logger.log("LockHome", "释放锁");
		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, activityName));
			intent.addCategory("");
			intent.setAction("");
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			Intent homeIntent = new Intent();
			homeIntent.setAction(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent.setComponent(new ComponentName(packageName, activityName));
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
					.getRunningTasks(2);
			if (runningTasks.size() == 2 && packageName.equals(runningTasks.get(1).topActivity.getPackageName())) {
				startActivity(intent);
			} else {
				startActivity(homeIntent);
			}
		}
		// This runs even when a name is empty; it sends this task to the back without finishing
		// the activity.
		moveTaskToBack(true);
	}


	private void showHomeGuideDialog() {
		// Clearing the saved launcher first means every later resume also reaches this dialog
		// until a new launcher is stored.
		PrefsHelper.removeKey("LAUNCHER");
		PrefsHelper.removeKey("LAUNCHER_ACTIVITY");
		if (!dialogShown) {
			new LauncherChooserDialog(this, this, (byte) 0).show();
		}
	}
}
