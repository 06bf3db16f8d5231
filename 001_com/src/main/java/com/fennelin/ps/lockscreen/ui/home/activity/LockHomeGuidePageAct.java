/*
 * Guide page that offers to set up the home key now or later. The set button opens LockHomeKeyAct
 * with FROM=FROM_GUIDE and sets RESULT_OK. The later button sets RESULT_CANCELED. Either click,
 * and the back key, then ends through handleBack with the same fade transition.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.library.R;

public final class LockHomeGuidePageAct extends BaseActivity implements
		View.OnClickListener {

	@Override
	public final void initContent(Bundle state) {
		findViewById(R.id.btn_set).setOnClickListener(this);
		TextView later = (TextView) findViewById(R.id.btn_set_later);
		// ORing in the underline flag keeps the paint flags the view already has.
		later.setPaintFlags(later.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		later.setOnClickListener(this);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.ls_support_guide_home;
	}

	@Override
	public final void handleBack() {
		finish();
		overridePendingTransition(R.anim.plugin_anim_none,
				R.anim.homekey_guide_fade_in);
	}

	@Override
	public final void onBackPressed() {
		handleBack();
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btn_set) {
			Intent intent = new Intent();
			intent.setClass(this, LockHomeKeyAct.class);
			intent.putExtra("FROM", "FROM_GUIDE");
			startActivity(intent);
			// The result is set before handleBack calls finish, so the caller receives it.
			setResult(Activity.RESULT_OK);
		} else if (id == R.id.btn_set_later) {
			setResult(Activity.RESULT_CANCELED);
		}
		handleBack();
	}
}
