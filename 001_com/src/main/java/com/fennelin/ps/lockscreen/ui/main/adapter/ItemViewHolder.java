/*
 * Caches the views of one menu row so a recycled row skips its lookups.
 */
package com.fennelin.ps.lockscreen.ui.main.adapter;

import android.view.View;
import android.widget.TextView;

final class ItemViewHolder {

    public View rowView;
    public TextView titleView;
    public TextView countView;
    public TextView subtitleView;
    public View dotView;

}
