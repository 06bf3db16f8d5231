/*
 * Caches the views of one message row so that MessageListAdapter can rebind recycled rows without
 * new lookups.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {
	ImageView avatar;
	ImageView adminMark;
	ImageView badge;
	ImageView cover;
	ImageView goodMark;
	TextView nameView;
	TextView contentView;
	TextView timeView;
}
