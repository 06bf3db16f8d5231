/*
 * Shows the current user as a two-row list backed by UserInfoAdapter. onResume reloads the
 * adapter's userInfo every time the screen returns, so changes made in the screens opened from it
 * appear on return. Row 0 opens LockUserAct, and row 1 opens BindingAct only while the user has no
 * mobile number.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.setting.activity.LockUserAct;
import com.fennelin.ps.lockscreen.ui.shop.adapter.UserInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAct extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	private UserInfoAdapter userAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.user_info_main;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar_view);
		titleBar.setTitle("我");
		titleBar.setBackIcon(R.drawable.top_back);

		ListView listView = (ListView) findViewById(R.id.listview);

		// Two placeholder items, one for each row that onItemClick handles.
		List<Object> list = new ArrayList<Object>();
		list.add(new Object());
		list.add(new Object());
		userAdapter = new UserInfoAdapter(this, list);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the user here rather than in initContent shows a binding made in BindingAct once
		// the user comes back, and onItemClick reads this same userInfo.
		userAdapter.userInfo = UserManager.getCurrentUserOrEmpty();
		userAdapter.notifyDataSetChanged();
	}

	@Override
	public void handleBack() {
		finishWithAnim();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			startNewActivity(LockUserAct.class);
		} else if (position == 1) {
			// Once a mobile number is stored, tapping row 1 does nothing.
			if (TextUtils.isEmpty(userAdapter.userInfo.mobile))
				startNewActivity(BindingAct.class);
		}
	}

}
