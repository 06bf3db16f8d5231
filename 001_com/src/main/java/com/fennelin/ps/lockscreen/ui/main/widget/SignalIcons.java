/*
 * Wifi icon drawables indexed by level 0–3; StatusBar clamps higher levels to the last.
 */
package com.fennelin.ps.lockscreen.ui.main.widget;

import com.fennelin.ps.lockscreen100.R;

/**
 * 信号强度
 */
public final class SignalIcons {

	public int[] levelIcons = { R.drawable.ic_signal_bar_0, R.drawable.ic_signal_bar_1,
			R.drawable.ic_signal_bar_2, R.drawable.ic_signal_bar_3, };
}
