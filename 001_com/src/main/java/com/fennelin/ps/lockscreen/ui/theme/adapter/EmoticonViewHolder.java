/*
 * Per-cell view cache that EmoticonGridAdapter fills when it inflates a cell and reads back from
 * the cell's tag.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.widget.ImageView;

/**
 * Caches the image view of one grid cell; stored as the cell's tag.
 */
public final class EmoticonViewHolder {
	ImageView image;
}
