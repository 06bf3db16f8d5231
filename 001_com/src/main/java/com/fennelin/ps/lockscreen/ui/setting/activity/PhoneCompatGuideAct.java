/*
 * Dialog-style screen that shows a guide title and text passed in the GUIDE_TITLE and GUIDE_TEXT
 * extras. The close button, back, and any click handled here all finish it.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;

/**
 * 手机兼容设定引导页
 */
public final class PhoneCompatGuideAct extends BaseActivity implements View.OnClickListener {
	@Override
	public final void initContent(Bundle savedInstanceState) {
		// -1 is MATCH_PARENT, so the window fills the screen both ways.
		getWindow().setLayout(-1, -1);
		findViewById(R.id.popClose).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.guideTitle);
		TextView contentView = (TextView) findViewById(R.id.guideContent);
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("GUIDE_TITLE");
			String textContent = intent.getStringExtra("GUIDE_TEXT");
			titleView.setText(title);
			contentView.setText(textContent);
		} else {
			finishWithAnim();
		}
	}

	@Override
	public final void handleBack() {
		finishWithAnim();
	}

	@Override
	public final int getLayoutId() {
		// requestWindowFeature only takes effect before the content view is set, so this relies on
		// getLayoutId being called before the layout is applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return R.layout.agreement_popup_dialog;
	}

	@Override
	public final void onClick(View v) {
		finishWithAnim();
	}

}
