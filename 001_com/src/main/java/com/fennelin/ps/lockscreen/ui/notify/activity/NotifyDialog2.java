/*
 * Reuses NotifyDialog as it is, changing only a window flag.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * 锁屏上的开启权限提示框：从锁屏的通知列表打开，显示在锁屏之上
 */
public class NotifyDialog2 extends NotifyDialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Added before super.onCreate so the flag is on the window before the dialog's content is
		// set up.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onCreate(savedInstanceState);
	}
}
