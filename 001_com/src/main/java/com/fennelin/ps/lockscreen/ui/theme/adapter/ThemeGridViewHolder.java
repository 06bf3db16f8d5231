/*
 * Caches the three cell views of one theme-grid row so recycling skips repeated view lookups.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeGridItemView;

final class ThemeGridViewHolder {

	ThemeGridViewHolder(ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}

	final ThemeGridAdapter adapter;
	public ThemeGridItemView firstItem;
	public ThemeGridItemView secondItem;
	public ThemeGridItemView thirdItem;
}
