/*
 * Lets the user pick the system screen-off timeout from a single-choice list and writes it to
 * system settings on save. ScreenTimeoutHelper supplies parallel entry and value arrays. The
 * adapter shows the entries and tracks the selected index, and on save that index picks the value
 * at the same position.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.adapter.SingleChoiceAdapter;
import com.fennelin.ps.lockscreen.ui.setting.util.ScreenTimeoutHelper;

import java.util.Arrays;

/**
 * 锁屏时间设置
 */
public class LockTimeAct extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView timeListView;
	private ScreenTimeoutHelper timeHelper;
	private SingleChoiceAdapter timeAdapter;

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitle("无操作自动暗屏");
		titleBar.setBackIcon(R.drawable.title_back_selector);
		titleBar.setRightIcon(R.drawable.common_save_selector);
		titleBar.setRightButtonListener(this);

		timeListView = (ListView) findViewById(R.id.lockTimeListView);
		timeHelper = new ScreenTimeoutHelper(this);
		timeAdapter = new SingleChoiceAdapter(this, Arrays.asList(timeHelper.getEntries()));
		// The list starts on the helper's current index, so the timeout in effect is shown as
		// selected.
		timeAdapter.setSelectedIndex(timeHelper.getCurrentIndex());
		timeListView.setAdapter(timeAdapter);
		timeListView.setOnItemClickListener(this);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.lock_time_layout;
	}

	@Override
	public final void handleBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRightBtn:
			int index = timeAdapter.getSelectedIndex();
			// The adapter index is used directly in the values array, so entries and values must
			// match in length and order. A value that is not an integer string makes parseInt
			// throw.
			String val = timeHelper.getValues()[index];
			int timeVal = Integer.parseInt(val);
			// The parsed number is stored under SCREEN_OFF_TIMEOUT, which Android reads as
			// milliseconds.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeVal);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the adapter's selection changes here; nothing is written until the title bar's
		// right button is pressed.
		timeAdapter.setSelectedIndex(position);
		timeAdapter.notifyDataSetChanged();
	}

}
