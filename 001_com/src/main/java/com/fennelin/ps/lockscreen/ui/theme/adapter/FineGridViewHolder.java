/*
 * Caches the three cell views of one fine-grid row so a recycled row is rebound without new view
 * lookups.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeFineGridItemView;

final class FineGridViewHolder {

	FineGridViewHolder(ThemeFineGridAdapter adapter) {
		this.adapter = adapter;
	}

	final ThemeFineGridAdapter adapter;
	public ThemeFineGridItemView firstItem;
	public ThemeFineGridItemView secondItem;
	public ThemeFineGridItemView thirdItem;
}
