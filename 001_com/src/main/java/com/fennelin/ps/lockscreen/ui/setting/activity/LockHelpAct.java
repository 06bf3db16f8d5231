/*
 * Shows fixed question-and-answer pairs in a list. The entries are built in code on each create,
 * and their order here is their order on screen.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.adapter.SettingItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏设置教程：常见问题
 */
public class LockHelpAct extends StatusBarAct {

	@Override
	public final int getLayoutId() {
		return R.layout.ls_setting_helper;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		// The title and back icon are set in code, not in the layout.
		titleBar.setTitle("锁屏设置教程");
		titleBar.setBackIcon(R.drawable.title_back_selector);
		// Each HelpItem takes this activity, a question and its answer; SettingItemAdapter shows
		// them as rows.
		List<HelpItem> items = new ArrayList<HelpItem>();
		items.add(new HelpItem(this, "锁屏不出现怎么办？", "在设置里打开“开机启动锁屏”，允许开机自启和后台运行，并把锁屏加入清理保护名单。"));
		items.add(new HelpItem(this, "出现两个锁屏怎么办？", "在设置里点“关闭系统锁屏”，把系统的屏幕锁定方式设为“无”。"));
		items.add(new HelpItem(this, "按HOME键就解锁了怎么办？", "打开“HOME键锁定”，按三个步骤把锁屏设为默认桌面，再选择你常用的桌面。"));
		items.add(new HelpItem(this, "忘记密码怎么办？", "打开“紧急解锁”后，连续点击屏幕右上方10次即可解锁。"));
		items.add(new HelpItem(this, "锁屏上看不到消息怎么办？", "在设置里点“消息通知”，打开锁屏的通知使用权。"));
		((ListView) findViewById(R.id.list)).setAdapter(new SettingItemAdapter(this, items));
	}
}
