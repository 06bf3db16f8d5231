/*
 * Keeps one picker row's icon, label and check-mark views so LauncherAdapter reuses them without
 * new lookups.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LauncherViewHolder {
	ImageView icon;
	TextView label;
	View checkMark;
	final LauncherAdapter adapter;

	LauncherViewHolder(LauncherAdapter adapter) {
		this.adapter = adapter;
	}
}
