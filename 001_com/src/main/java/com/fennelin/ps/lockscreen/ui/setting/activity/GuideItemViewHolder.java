/*
 * Caches the title, summary and icon views of one guide row so GuideItemAdapter does not have to
 * look them up on every bind.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GuideItemViewHolder  {

	final GuideItemAdapter adapter;
	GuideItemViewHolder(GuideItemAdapter a) {
		adapter = a;
	}
	
	TextView titleView;
	TextView summaryView;
	ImageView iconView;
}
