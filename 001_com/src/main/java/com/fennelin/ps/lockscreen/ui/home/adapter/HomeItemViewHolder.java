/*
 * Holds a row's icon and title views so that recycled rows skip findViewById; owner is the adapter
 * that created the holder.
 */
package com.fennelin.ps.lockscreen.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HomeItemViewHolder {
	ImageView icon;
	TextView title;
	final HomeItemAdapter owner;

	HomeItemViewHolder(HomeItemAdapter owner) {
		this.owner = owner;
	}
}
