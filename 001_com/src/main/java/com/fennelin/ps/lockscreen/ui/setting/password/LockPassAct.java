/*
 * Settings screen for the unlock password. It builds a list whose first group offers no, number or
 * pattern password, ticking the one PassStore reports. When a password is stored, a second group
 * adds two toggles read from preferences. Clicks go to LockPassSettingClickListener, and
 * PasswordSettingEventListener is registered for local bus events 27 and 28 in initContent and
 * removed in onDestroy. startPassOperate opens LockPassOperateAct with an operation key and the
 * current password type.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.adapter.SettingGroupAdapter;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingGroup;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁密码设置
 * 
 */
public class LockPassAct extends StatusBarAct{

	/**
	 * After the adapter is built, initContent reassigns this field to whatever adapter.getItems()
	 * returns.
	 */
	List<SettingGroup> groups = new ArrayList<SettingGroup>();
	/**
	 * Read from PassStore in initContent and forwarded to LockPassOperateAct by startPassOperate.
	 */
	PassType passwordType;
	SettingGroupAdapter adapter;
	private ListView listView;

	SettingItem noneItem;
	SettingItem numberItem;
	SettingItem patternItem;

	View.OnClickListener itemClickListener = new LockPassSettingClickListener(this);

	EventListener eventListener = new PasswordSettingEventListener(this);
	/**
	 * 设置了密码操作时，加入选项功能
	 */
	final void addOptionalItems(){
		SettingGroup group = new SettingGroup();
		SettingItem unlockPasswordItem = new SettingItem(R.id.setting_password_open_unlock, "解锁密码");
		unlockPasswordItem.iconRes = R.drawable.arrow_right;
		// Both toggles default to checked when their preference keys have never been written.
		unlockPasswordItem.checked = PrefsHelper.getBoolean("setting_password_unlock", true);
		group.addItem(unlockPasswordItem);

		SettingItem imageManagerPasswordItem = new SettingItem(R.id.setting_password_open_img_manager, "图片管理密码");
		imageManagerPasswordItem.iconRes = R.drawable.arrow_right;
		imageManagerPasswordItem.checked = PrefsHelper.getBoolean("setting_password_open_img_manager", true);
		group.addItem(imageManagerPasswordItem);
		groups.add(group);
	}

	/**
	 * 打开密码操作界面
	 */
	static void startPassOperate(LockPassAct act, int key){
		Intent intent = new Intent();
		intent.setClass(act, LockPassOperateAct.class);
		intent.putExtra("OPERATE_PASS_KEY", key);
		// PassType goes in as a Serializable extra; LockPassOperateAct reads it back with
		// getSerializableExtra and a cast.
		intent.putExtra("OPERATE_PASS_TYPE", act.passwordType);
		act.launchIntent(intent);
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView viewtop =(TitleBarView)this.findViewById(R.id.serttopbar);
		viewtop.setTitle("密码锁");
		viewtop.setBackIcon(R.drawable.general_top_back_bt);
		listView = (ListView)this.findViewById(R.id.pass_listview);

		SettingGroup group = new SettingGroup();
		passwordType = PassStore.getPassType();
		noneItem = new SettingItem(R.id.setting_password_no_password, "无密码");
		noneItem.iconRes = R.drawable.pattern_unselect;
		// Each item is checked only when its type matches, so at most one of the three is ticked.
		noneItem.checked = passwordType == PassType.NONE;
		group.addItem(noneItem);

		numberItem = new SettingItem(R.id.setting_password_num_password, "数字密码");
		numberItem.iconRes = R.drawable.pattern_unselect;
		numberItem.checked = passwordType == PassType.NUMBER;
		group.addItem(numberItem);

		patternItem = new SettingItem(R.id.setting_password_pattern_password, "图形密码");
		patternItem.iconRes = R.drawable.pattern_unselect;
		patternItem.checked = passwordType == PassType.PATTERN;
		group.addItem(patternItem);

		groups.add(group);

		// Optional items need a non-empty stored password. The size check adds them only when
		// groups holds just the type group, so a repeated call on a filled list does not append a
		// second copy.
		if (!TextUtils.isEmpty(PassStore.getPassword()) && groups.size() == 1) {
			addOptionalItems();
		}
		adapter = new SettingGroupAdapter(this, groups, itemClickListener);

		groups = adapter.getItems();

		listView.setAdapter(adapter);

		// The same listener takes both event ids; onDestroy removes exactly these two, so the
		// lists must be kept in step.
		LocalEventBus.getInstance().addListener(27, eventListener);
		LocalEventBus.getInstance().addListener(28, eventListener);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.layout_pass_activity;
	}

	/**
	 * 返回按键
	 */
	@Override
	public final void handleBack() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		LocalEventBus.getInstance().removeListener(27, eventListener);
		LocalEventBus.getInstance().removeListener(28, eventListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
