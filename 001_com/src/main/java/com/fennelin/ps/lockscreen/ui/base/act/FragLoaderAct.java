/*
 * Hosts one fragment in the act_base layout's container; the fragment's class name comes from the
 * "fragName" intent extra, and all the intent's extras become its arguments. Back finishes the
 * activity with an animation.
 */
package com.fennelin.ps.lockscreen.ui.base.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;

public class FragLoaderAct extends BaseActivity {
	@Override
	public final void initContent(Bundle savedInstanceState) {
		Fragment fragment = Fragment.instantiate(this, getIntent()
				.getStringExtra("fragName"), getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment).commit();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.act_base;
	}

	@Override
	public final void handleBack() {
		finishWithAnim();
	}
}
