/*
 * Base for the app's activities. onCreate sets the layout from getLayoutId and then calls
 * initContent. onResume shows the upgrade dialog while a forced update is pending. Back presses,
 * launches and toasts all go through shared helpers, and the navigation helpers add slide
 * animations. finishAll closes every page through an in-process broadcast.
 */
package com.fennelin.ps.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.common.dialog.UpgradeDialog;
import com.fennelin.ps.helper.KeyboardUtil;
import com.fennelin.ps.helper.VersionStore;
import com.fennelin.ps.lockscreen.R;

/**
 * 所有页面的基类：布局、初始化、返回、提示和退出
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 日志标签
	 */
	public final String tag = getClass().getSimpleName();

	private ExitReceiver exitReceiver;

	private long lastClickTime;

	/**
	 * 布局id，不大于0时不设置布局
	 */
	public abstract int getLayoutId();

	/**
	 * 布局设置之后初始化页面
	 */
	public abstract void initContent(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitReceiver = new ExitReceiver(this);
		int layoutId = getLayoutId();
		if (layoutId > 0) {
			setContentView(layoutId);
		}
		// Runs after setContentView, so initContent can find its views.
		initContent(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Version version = VersionStore.getNewVersion();
		// Checked on every resume, so the dialog returns each time the page comes back while
		// hasNew stays true.
		if (version != null && version.forbiddenUpdate && version.hasNew()) {
			showUpdateDialog(version);
		}
	}

	/**
	 * 强制升级时每个页面都弹出升级对话框，不需要的页面重写掉
	 */
	protected void showUpdateDialog(Version version) {
		new UpgradeDialog(this, version).show2();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * 返回键和标题栏返回按钮
	 */
	public void handleBack() {
		finishWithAnim();
	}

	public void finishWithAnim() {
		finish();
		// Called right after finish, so the closing slide replaces the default animation.
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	public void startNewActivity(Class<?> cls) {
		startNewActivity(cls, null);
	}

	public void startNewActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		launchIntent(intent);
	}

	protected void launchIntent(Intent intent) {
		startActivity(intent);
		// The same for opening: push animations replace the default.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showMessageRes(int resId) {
		showMessage(getString(resId));
	}

	public void showToast(String message) {
		showMessage(message);
	}

	public void showToast(int resId) {
		showMessageRes(resId);
	}

	public void showLongMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			KeyboardUtil.hideKeyboard(focus, this);
		}
	}

	/**
	 * 防止连续点击，距上次有效点击不足1秒时返回false
	 */
	protected boolean checkClickInterval() {
		long now = System.currentTimeMillis();
		// Rejected clicks do not move lastClickTime. Example: after an accepted click at 0 ms,
		// clicks at 600 ms and 1100 ms fail and pass. The first call always passes, because
		// lastClickTime starts at 0.
		if (now - lastClickTime < 1000) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * 发送退出广播，每个页面的ExitReceiver收到后结束自己
	 */
	public static void finishAll() {
		Intent intent = new Intent("com.easout.intent.action.EXIT");
		intent.putExtra("sendTime", System.currentTimeMillis());
		// LocalBroadcastManager reaches only receivers in this process; sendTime records when the
		// exit was asked for.
		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
	}
}
