/*
 * Builds the guide rows once in initContent. The row that opens the phone compatibility guide is
 * added only when AutoStartGuides recognises the vendor and has a guide for it. The confirm button
 * just closes the screen with its animation.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.AutoStartGuides;
import com.fennelin.ps.lockscreen.ui.home.autostart.Vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用的锁屏设置向导：HOME键锁定、手机兼容设置（本机有自启指引时）、关闭系统锁屏
 */
public class LockSettingGuideAct extends StatusBarAct implements View.OnClickListener {

	private GuideItemAdapter adapter;

	@Override
	public final int getLayoutId() {
		return R.layout.ls_setting_guide;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitle("锁屏设置向导");
		titleBar.setBackIcon(R.drawable.title_back_selector);
		List<GuideItem> items = new ArrayList<GuideItem>();
		items.add(new GuideHomeKeyItem(this, "HOME键锁定", "防止点击Home键直接解锁", true));
		Vendor vendor = AutoStartGuides.detectVendor();
		// Both checks are needed: OTHER is skipped outright, and a known vendor may still have no
		// guide.
		if (vendor != Vendor.OTHER && AutoStartGuides.getGuide(vendor) != null) {
			items.add(new GuidePhoneCompatItem(this, "防止锁屏不出现", "允许开机自启和后台运行", true));
		}
		items.add(new GuideSettingsItem(this, "关闭系统锁屏", "防止出现双锁屏", true));
		adapter = new GuideItemAdapter(this, this, items);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A step done on a system screen shows as done on return.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Every click that reaches this listener closes the guide, whichever view sent it.
		finishWithAnim();
	}
}
