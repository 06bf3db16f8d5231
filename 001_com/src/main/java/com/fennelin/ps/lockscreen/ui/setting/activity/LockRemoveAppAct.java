/*
 * Lists the installed apps that AppListHelper reports as lock screens, and starts an uninstall
 * when one is tapped. refreshApps rebuilds the list, and a package-removed receiver registered in
 * initContent keeps it current. onDestroy unregisters that receiver, so the two calls must stay
 * paired.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;
import com.fennelin.ps.lockscreen.ui.setting.adapter.NotifyListAdapter;
import com.fennelin.ps.lockscreen.ui.setting.util.AppListHelper;

import java.util.ArrayList;

/**
 * 卸载其他锁屏应用，防止出现双锁屏
 */
public class LockRemoveAppAct extends StatusBarAct implements AdapterView.OnItemClickListener {

	private NotifyListAdapter adapter;
	private AppChangeReceiver receiver;

	@Override
	public final int getLayoutId() {
		return R.layout.ls_setting_removeapp;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitle("卸载其他锁屏");
		titleBar.setBackIcon(R.drawable.title_back_selector);
		ListView listView = (ListView) findViewById(R.id.list);
		// Shown instead of the list when no other lock screen is found.
		listView.setEmptyView(findViewById(R.id.empty_view));
		adapter = new NotifyListAdapter(this, new ArrayList<AppNotifyInfo>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshApps();
		// An uninstall finished in the system prompt takes the app off the list.
		receiver = new AppChangeReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// PACKAGE_REMOVED broadcasts carry a package: URI, so without this scheme the filter
		// matches none of them.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

	final void refreshApps() {
		// Cleared first so an app already listed is not added a second time.
		adapter.getItems().clear();
		adapter.getItems().addAll(AppListHelper.getKeyguardApps(this));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands the package name to AppListHelper; nothing in the list changes here.
		AppListHelper.uninstallApp(this, ((AppNotifyInfo) adapter.getItem(position)).pkg);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
