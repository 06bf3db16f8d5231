/*
 * Transparent, full-screen guide overlay for the home-key setup. Its content depends on the
 * launching intent's action: step_01 shows the first guide panel, and step_02 shows the second
 * panel with the app icon set in two places. Tapping OK acts like back. After step_01 it also
 * tries to open the current default home package, then it closes with the finish animation.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.AppInstallChecker;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;

public final class LockHomeGuide extends BaseActivity implements View.OnClickListener {

    private String action;

    @Override
	public final int getLayoutId() {
		// requestWindowFeature is accepted only before the content view is added, so this call
		// relies on getLayoutId running before that happens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return R.layout.intent_call_guide;
	}

    @Override
    public final void initContent(Bundle savedInstanceState) {
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        TextView tvTemp = (TextView) findViewById(R.id.tv_title);
        // The launching intent must carry an action: a null action makes the equals calls here and
        // in handleBack throw NullPointerException. Any action other than the two step names
        // leaves both panels hidden.
        action = getIntent().getAction();
        if (action.equals("step_01")) {
            tvTemp.setText("清除默认桌面");
            View view = findViewById(R.id.intent_call_guide1);
            view.setVisibility(View.VISIBLE);
        } else if (action.equals("step_02")) {
            tvTemp.setText("选用无敌锁屏");
            ImageView appIcon = (ImageView) findViewById(R.id.app_xxx);
            appIcon.setImageResource(LockScreenSetup.iconRes);
            appIcon = (ImageView) findViewById(R.id.app_xxx2);
            appIcon.setImageResource(LockScreenSetup.iconRes);
            View view = findViewById(R.id.intent_call_guide2);
            view.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.intent_call_guide_bt_ok).setOnClickListener(this);
    }


    @Override
    public final void handleBack() {
        if (action.equals("step_01")) {
            String defHomePkg = LauncherUtils.getDefaultHomePackage(this);
            // The package is opened only when a default home package is found; the string passed
            // along is the message to show if opening fails.
            if (!TextUtils.isEmpty(defHomePkg)) {
                AppInstallChecker.openPackage(LockHomeGuide.this, defHomePkg, "打开失败,请打开设置页面->应用详情->无敌锁屏");
            }
        }
        finishWithAnim();
    }

    @Override
    public final void onClick(View view) {
        handleBack();
    }
}
