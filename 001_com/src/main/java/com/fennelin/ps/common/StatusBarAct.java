/*
 * Full-screen activity base that shows its own status bar view, defaults it to white when the
 * layout gives no background, and runs its monitors only while the activity is resumed.
 */
package com.fennelin.ps.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;

/**
 * 
 * 类说明: 带状态栏的Activity
 */
public abstract class StatusBarAct extends BaseActivity {
	protected StatusBar statusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉通知栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The layout holding status_bar must be in place once super.onCreate returns, or the calls
		// below fail on null.
		statusBar = (StatusBar) findViewById(R.id.status_bar);
		if (statusBar.getBackground() == null) {
			statusBar.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * 布局完成后调用：状态栏在浅色背景上，时间、电量和信号改用深色
	 */
	protected final void applyStatusBar() {
		statusBar.setTintColor(Color.DKGRAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		statusBar.stopMonitors();
	}

	@Override
	protected void onResume() {
		super.onResume();
		statusBar.startMonitors();
	}
}
