/*
 * Shows a title bar and a list of setting groups, starts a background load task tagged with this
 * activity's hashCode, and turns a clicked row's switch through LockSettingAct.toggle. onDestroy
 * cancels tasks under that same id, which stops a load still running when the screen closes.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.helper.TaskRegistry;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.adapter.SettingGroupAdapter;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingGroup;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;

import java.util.ArrayList;

/**
 * 更多设置：动画音效、解锁震动和紧急解锁
 */
public class LockSettingMore extends StatusBarAct implements View.OnClickListener {

	/**
	 * Created empty in initContent and passed to LockSettingAct.toggle on each click, so onClick
	 * must not run before initContent.
	 */
	SettingGroupAdapter adapter;

	@Override
	public final int getLayoutId() {
		return R.layout.ls_setting_more;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitle("更多设置");
		titleBar.setBackIcon(R.drawable.title_back_selector);
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new SettingGroupAdapter(this, new ArrayList<SettingGroup>(), this);
		listView.setAdapter(adapter);
		new LockMoreLoadTask(hashCode(), this).executeTask();
	}

	@Override
	protected void onDestroy() {
		TaskRegistry.getInstance().cancelTasksById(hashCode());
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The row's SettingItem comes from the view's obj_tag. The switch compares the view id
		// with string resource ids, so a clickable row must use its title string id as its view
		// id; any other id does nothing.
		SettingItem item = (SettingItem) v.getTag(R.id.obj_tag);
		switch (v.getId()) {
		case R.string.setting_new_msg_lock_img_anim_voice_open:
			LockSettingAct.toggle(adapter, item, "setting_new_msg_lock_img_anim_voice_open");
			break;
		case R.string.setting_unlock_vibrate:
			LockSettingAct.toggle(adapter, item, "UNLOCK_VIBRATE");
			break;
		case R.string.setting_emergency_call:
			LockSettingAct.toggle(adapter, item, "EMERGENCY_UNLOCK");
			break;
		default:
			break;
		}
	}
}
