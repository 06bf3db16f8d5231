/*
 * Screen for completing user info: it returns layout id 0 and leaves content setup and back
 * handling empty.
 */
package com.fennelin.ps.lockscreen.ui.user.activity;

import android.os.Bundle;

import com.fennelin.ps.common.BaseActivity;

/**
 * 完善用户信息
 * 
 */
public class CompleteUserInfoAct extends BaseActivity {

	@Override
	public final int getLayoutId() {
		return 0;
	}

	@Override
	public final void initContent(Bundle state) {

	}

	@Override
	public final void handleBack() {

	}

}
