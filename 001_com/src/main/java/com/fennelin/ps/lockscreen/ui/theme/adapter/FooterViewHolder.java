/*
 * Keeps the fine grid's inflated footer view, stored as that view's tag.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.view.View;

public final class FooterViewHolder {

	final ThemeFineGridAdapter adapter;

	public View view;

	public FooterViewHolder(ThemeFineGridAdapter adapter) {
		this.adapter = adapter;
	}
}
