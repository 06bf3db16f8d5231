/*
 * Activity host for NotifyListController. It reads the theme-password flag from its intent, lets
 * the controller build the whole content view, and forwards resume, destroy and back to it. As the
 * controller's NotifyListCallback, it launches the password unlock screen with request code 1.
 * When that screen returns RESULT_OK, it asks the controller to process the item tapped before
 * unlocking.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.ui.setting.password.LockPassUnlockAct;

/**
 * 通知列表页
 */
public class NotifyListAct extends BaseActivity implements NotifyListCallback {
	private NotifyListController listController;

	public static void start(Activity activity, boolean supportThemePasswd, int message) {
		Intent intent = new Intent(activity, NotifyListAct.class);
		intent.putExtra("isSupportThemePasswd", supportThemePasswd);
		activity.startActivity(intent);
		// Only messages 0 and 1 choose an enter animation; any other value keeps the default
		// transition.
		if (message == 0) {
			activity.overridePendingTransition(2130968601, 0);
		} else if (message == 1) {
			activity.overridePendingTransition(2130968593, 0);
		}
	}

	@Override
	public final int getLayoutId() {
		// A missing intent or extra defaults to false, which turns off the theme-password path in
		// the controller.
		boolean supportThemePasswd = (getIntent() == null) ? false : getIntent().getBooleanExtra("isSupportThemePasswd", false);
		listController = new NotifyListController(this, supportThemePasswd, this);
		setContentView(listController.createView());
		return 0;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
	}

	@Override
	public final void handleBack() {
		listController.release();
	}

	/**
	 * 返回密码主题解锁事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
		case 1:
			listController.refreshCurrent();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到密码主题解锁
	 */
	@Override
	public final void startPasswordUnlock() {
		Intent intent = new Intent(this, LockPassUnlockAct.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		listController.onResumeRefresh();
	}

	@Override
	protected void onDestroy() {
		// Cancels the controller's registered tasks and downloads before the activity is torn
		// down.
		listController.onDestroyCleanup();
		super.onDestroy();
	}

	@Override
	public final void onUnlockSuccess() {
		// The controller calls this from release, so a swipe-up dismissal or back ends with this
		// exit animation.
		finish();
		overridePendingTransition(2130968602, 2130968603);
	}

	@Override
	public final void onDismissed() {
	}
}
