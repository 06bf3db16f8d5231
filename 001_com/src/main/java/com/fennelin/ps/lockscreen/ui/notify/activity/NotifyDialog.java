/*
 * Transparent prompt telling the user which system setting to enable, worded according to the
 * action string in the intent extra. getLayoutId also sets up the window. requestWindowFeature
 * only works before content is set, so getLayoutId must be called before the layout is inflated.
 * Touches outside do not finish the prompt and handleBack does nothing, so the OK button is the
 * only exit.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;

/**
 * 开启权限提示框
 */
public class NotifyDialog extends BaseActivity implements View.OnClickListener {

	@Override
	public final int getLayoutId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return 2130903177;
	}

	@SuppressLint("NewApi")
	@Override
	public final void initContent(Bundle savedInstanceState) {
		getWindow().setLayout(-1, -1);
		String action = getIntent().getStringExtra("com.fennelin.ps.lockscreen.NOTIFY_ACTION");
		TextView alertText = (TextView) findViewById(R.id.alert_text);
		// Any action other than these two leaves the alert text as it is in the layout.
		if (action.equals("android.settings.ACCESSIBILITY_SETTINGS")) {
			alertText.setText("开启辅助功能");
		} else if (action.equals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")) {
			alertText.setText("请勾选" + LockScreenSetup.appName);
		}
		((ImageView) findViewById(R.id.icon)).setImageResource(LockScreenSetup.iconRes);
		((TextView) findViewById(R.id.app_name)).setText(LockScreenSetup.appName);
		findViewById(R.id.ok).setOnClickListener(this);
		// A clickable content root consumes taps on the prompt's own area.
		getWindow().getDecorView().findViewById(android.R.id.content).setClickable(true);
		// setFinishOnTouchOutside only exists from Honeycomb on, hence the version check and the
		// NewApi suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}
	}

	/**
	 * The empty body means back does not close the prompt through this hook.
	 */
	@Override
	public final void handleBack() {
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
