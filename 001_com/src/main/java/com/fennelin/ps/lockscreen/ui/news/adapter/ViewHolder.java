/*
 * Caches one row's views so ThemeNewAdapter skips findViewById when rebinding; owner is the
 * creating adapter.
 */
package com.fennelin.ps.lockscreen.ui.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final ThemeNewAdapter owner;
	public ImageView badgeImage;
	public TextView titleText;
	public ImageView coverImage;

	ViewHolder(ThemeNewAdapter adapter) {
		owner = adapter;
	}
}
