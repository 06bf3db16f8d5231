/*
 * Caches one grid cell's views, plus the price text's initial drawables and padding so that
 * bindGoods can restore them.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder {

	public View container;
	public ImageView icon;
	public TextView name;
	public TextView price;
	public Drawable[] priceDrawables;
	public int drawablePadding;
	public ImageView checkmark;

}
