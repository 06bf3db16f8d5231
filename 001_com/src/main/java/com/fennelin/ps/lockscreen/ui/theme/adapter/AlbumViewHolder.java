/*
 * Holds the views of one album row so that a recycled row can be rebound without repeating the
 * findViewById lookups.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.widget.TextView;

import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeGridItemView;

final class AlbumViewHolder {
	public ThemeGridItemView firstGrid;
	public ThemeGridItemView secondGrid;
	public ThemeGridItemView thirdGrid;
	public TextView titleView;
	public TextView descriptionView;
}
