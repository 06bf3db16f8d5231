/*
 * Detects the phone vendor and guides the user through its auto-start and background-protection
 * settings. For Xiaomi, Huawei and Meizu it opens the vendor's settings intent directly and
 * closes. For Vivo, Oppo and Coolpad it builds numbered steps, one for each intent present in the
 * GuideEntry, and lists them through PhoneCompatStepAdapter. Each launch goes through
 * launchIntent, which also schedules a DelayedSettingHandler message half a second later. onResume
 * redraws the list, so the steps' enabled state is refreshed on return.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.AutoStartGuides;
import com.fennelin.ps.lockscreen.ui.home.autostart.GuideEntry;
import com.fennelin.ps.lockscreen.ui.home.autostart.Vendor;

import java.util.ArrayList;
import java.util.List;

public final class PhoneCompatSettingAct extends StatusBarAct implements View.OnClickListener {

	private ListView settingList;

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.compatTitleBarView);
		titleBar.setTitle("防止锁屏不出现");
		titleBar.setBackIcon(R.drawable.back_setting_selector);

		findViewById(R.id.compatVideo).setOnClickListener(this);
		settingList = (ListView) findViewById(R.id.compatSettingList);
		List<PhoneCompatOptionBase> items = new ArrayList<PhoneCompatOptionBase>();

		Vendor mVendor = AutoStartGuides.detectVendor();
		GuideEntry entry = AutoStartGuides.getGuide(mVendor);
		// For Xiaomi, a failure to open the intent is caught and reported; the screen finishes
		// either way.
		if (mVendor == Vendor.XIAOMI) {
			try {
				if (entry.guideIntent != null)
					launchIntent(entry.guideIntent);
			} catch (Exception e) {
				showMessage("自启管理打开失败");
				e.printStackTrace();
			}
			finish();
		} else {
			// Each option is added only when its intent exists, so a list can be short or empty.
			// The order of the adds sets the step numbers.
			if (mVendor == Vendor.VIVO) {
				if (entry.guideIntent != null) {
					items.add(new PhoneCompatOption1Click(this, "允许开机启动", entry));
				}
				if (entry.altIntent != null) {
					items.add(new PhoneCompatOption2Click(this, "设置清理保护", entry));
				}
			} else if (mVendor == Vendor.OPPO) {
				if (entry.guideIntent != null) {
					items.add(new PhoneCompatOption3Click(this, "允许开机启动", entry));
				}
				if (entry.altIntent != null) {
					items.add(new PhoneCompatOption4Click(this, "设置清理保护", entry));
				}
				if (entry.listIntent != null) {
					items.add(new PhoneCompatOption5Click(this, "允许纯净后台", entry));
				}
			} else if (mVendor == Vendor.COOLPAD) {
				if (entry.listIntent != null) {
					items.add(new PhoneCompatOption6Click(this, "设为信任软件", entry));
				}
				if (entry.altIntent != null) {
					items.add(new PhoneCompatOption7Click(this, "设置清理保护", entry));
				}
				if (entry.guideIntent != null) {
					items.add(new PhoneCompatOption8Click(this, "设置开机自启动", entry));
				}
			} else if (mVendor == Vendor.HUAWEI) {
				// Huawei and Meizu skip the list; returning here means no adapter is set after
				// finish.
				if (entry.guideIntent != null) {
					launchIntent(entry.guideIntent);
				}
				finish();
				return;
			} else if (mVendor == Vendor.MEIZU) {
				if (entry.guideIntent != null) {
					launchIntent(entry.guideIntent);
				}
				finish();
				return;
			}
			settingList.setAdapter(new PhoneCompatStepAdapter(this, this, items));
		}

	}

	@Override
	protected final void launchIntent(Intent intent) {
		super.launchIntent(intent);
		// Posts message 1 with the launched intent after 500 ms for DelayedSettingHandler to act
		// on.
		new DelayedSettingHandler(this, intent).sendEmptyMessageDelayed(1, 500L);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.phone_compat_setting_layout;
	}

	@Override
	public final void handleBack() {
		finishWithAnim();
	}

	@Override
	public final void onClick(View v) {
		// Only the video view is registered with this listener, and clicking it closes the screen.
		finishWithAnim();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		((BaseAdapter) settingList.getAdapter()).notifyDataSetChanged();
	}
}
