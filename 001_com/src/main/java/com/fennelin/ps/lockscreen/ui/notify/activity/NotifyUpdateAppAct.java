/*
 * Shows an upgrade dialog for the Version passed in the intent and removes the notification with
 * the given id from NotifyManager. It finishes at once when no Version is supplied or its
 * versionCode equals the running app's. The dialog is kept so that onDestroy can cancel it if it
 * is still showing.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.UpgradeDialog;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

/**
 * 升级应用
 */
public class NotifyUpdateAppAct extends BaseActivity {
	private Dialog updateDialog;

	@Override
	public final int getLayoutId() {
		return 0;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		Version version = (Version) getIntent().getSerializableExtra("KEY_DATA");
		if (version != null) {
			if (version.versionCode == AppContext.versionCode) {
				finish();
			} else {
				UpgradeDialog dialog = new UpgradeDialog(this, version);
				dialog.markExitOnDismiss();
				updateDialog = dialog.show2();
				// A missing KEY_ID defaults to 0.
				int id = getIntent().getIntExtra("KEY_ID", 0);
				NotifyManager.getInstance().removeById(id);
			}
		} else {
			finish();
		}
	}

	@Override
	public final void handleBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.cancel();
		}
	}

	@Override
	protected final void showUpdateDialog(Version version) {
	}
}
