/*
 * Plain container of public view references; nothing is set here, and the adapter fills every
 * field.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for one list card, kept in the card's tag for reuse.
 */
final class WallpaperListViewHolder {
	public View likeButton;
	public TextView monthView;
	public TextView weekdayView;
	public TextView dayView;
	public ImageView imageView;
	public TextView nameView;
	public TextView titleView;
}
