/*
 * Shows the lock screen settings as grouped rows and routes each row click by its view id: switch
 * rows flip a stored boolean, and the others open a screen, a system page or a service.
 * LockSettingListTask fills the list on every resume; it is registered under hashCode so that
 * onDestroy can cancel it by the same id. The status-bar row opens app selection directly when
 * notification access is on and otherwise explains itself in a dialog first. notifyEnabled carries
 * that request over to the next onResume.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.dialog.AppInstallChecker;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.service.VersionService;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.TaskRegistry;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.activity.LockHomeGuidePageAct;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyAppSelectAct;
import com.fennelin.ps.lockscreen.ui.notify.helper.AccessibilityHelper;
import com.fennelin.ps.lockscreen.ui.setting.adapter.SettingGroupAdapter;
import com.fennelin.ps.lockscreen.ui.setting.password.LockPassAct;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingGroup;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;

import java.util.ArrayList;

/**
 * 锁屏设置
 */
public class LockSettingAct extends StatusBarAct implements View.OnClickListener {

	/**
	 * Holds the last permission dialog shown.
	 */
	Dialog dialog;
	/**
	 * Read and cleared in onResume; when set, a return with notification access on goes straight
	 * to app selection.
	 */
	boolean notifyEnabled;
	SettingGroupAdapter adapter;
	/**
	 * The first visible row when the screen was left; the list goes back there after a reload.
	 */
	int scrollPosition;
	ListView listView;

	@Override
	public final int getLayoutId() {
		return R.layout.ls_setting;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitle("设置");
		titleBar.setBackIcon(R.drawable.title_back_selector);
		listView = (ListView) findViewById(R.id.list);
		// Starts with no groups; the rows come from LockSettingListTask, which onResume starts.
		adapter = new SettingGroupAdapter(this, new ArrayList<SettingGroup>(), this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built again on every return, so a password, timeout or permission changed elsewhere shows.
		new LockSettingListTask(hashCode(), this).executeTask();
		// Back from the system's notification settings: with the listener now on, the apps to show are chosen.
		if (notifyEnabled) {
			// Cleared before the check, so the selection screen opens at most once per request,
			// even if access is still off.
			notifyEnabled = false;
			if (AccessibilityHelper.isNotifyServiceEnabled()) {
				startNewActivity(NotifyAppSelectAct.class);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read here while the list still shows the old rows, before onResume starts a rebuild.
		scrollPosition = listView.getFirstVisiblePosition();
	}

	@Override
	protected void onDestroy() {
		// Uses the same id as the task started in onResume, so an unfinished build is cancelled
		// along with the screen.
		TaskRegistry.getInstance().cancelTasksById(hashCode());
		super.onDestroy();
	}

	/**
	 * Each row's view id is its item id, the string resource of its title.
	 */
	@Override
	public void onClick(View v) {
		// The row's SettingItem, stored on the view under R.id.obj_tag; the switch cases change it
		// in place.
		SettingItem item = (SettingItem) v.getTag(R.id.obj_tag);
		switch (v.getId()) {
		case R.string.setting_lock_screen:
			toggle(adapter, item, "OPEN_LOCK_SCREEN");
			break;
		case R.string.setting_password_protection:
			startNewActivity(LockPassAct.class);
			break;
		case R.string.setting_emergency_call:
			toggle(adapter, item, "EMERGENCY_UNLOCK");
			break;
		case R.string.setting_lock_tutorial:
			startNewActivity(LockHelpAct.class);
			break;
		case R.string.setting_disable_system_lockscreen:
			LauncherUtils.openDeveloperSettings(this);
			break;
		case R.string.setting_disable_lock_when_boot:
			startNewActivity(PhoneCompatSettingAct.class);
			break;
		case R.string.setting_status_bar_icon:
			if (AccessibilityHelper.isNotifyServiceEnabled()) {
				startNewActivity(NotifyAppSelectAct.class);
				break;
			}
			// Access is off, so the dialog uses the row's title and subtitle to explain it before
			// anything else opens.
			dialog = new MessageDialogBuilder(this).setTitle(item.title).setMessage(item.subtitle)
					.setCancelListener(new CancelClickListener(this)).setConfirmText("去开启")
					.setConfirmListener(new NotifyClickListener(this)).show();
			break;
		case R.string.setting_new_msg_lock_img_anim_voice_open:
			toggle(adapter, item, "setting_new_msg_lock_img_anim_voice_open");
			break;
		case R.string.setting_unlock_vibrate:
			toggle(adapter, item, "UNLOCK_VIBRATE");
			break;
		case R.string.setting_auto_dark_screen_timeout:
			startNewActivity(LockTimeAct.class);
			break;
		case R.string.setting_swipe_beauty_day:
			toggle(adapter, item, "SWIPE_SHOW_BEAUTY_DAY");
			break;
		case R.string.setting_share:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// The text carries a market link built from this app's package name, so it points to
			// whichever build is running.
			share.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name) + "，推荐给你：market://details?id=" + getPackageName());
			startActivity(Intent.createChooser(share, item.title));
			break;
		case R.string.setting_new_function:
			startNewActivity(LockHomeGuidePageAct.class);
			break;
		case R.string.setting_send_mark:
			// When openMarket returns false, the user gets a toast instead.
			if (!AppInstallChecker.openMarket(this)) {
				showMessage("没有找到应用市场");
			}
			break;
		case R.string.setting_version:
			Intent check = new Intent(this, VersionService.class);
			check.setAction("com.fennelin.ps.lockscreen.CHECK_UPDATE_NOW");
			startService(check);
			break;
		default:
			break;
		}
	}

	/**
	 * Flips a switch row and stores it under the key that the lock screen reads.
	 */
	static void toggle(SettingGroupAdapter adapter, SettingItem item, String key) {
		// Example: a row shown as on flips to false, false is stored under the key, and the redraw
		// shows it off; after this call the stored value always equals the row.
		item.checked = !item.checked;
		PrefsHelper.setBoolean(key, item.checked);
		adapter.notifyDataSetChanged();
	}
}
