/*
 * RecyclerView holder whose item view is always inflated from the base list item layout without a
 * parent, carrying an arbitrary data object set and read through setData and getData.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.fennelin.ps.lockscreen.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final SparseArray<View> views;
    Object data;

    public ItemViewHolder(Context context) {
        // With no parent, the layout root's own layout attributes aren't turned into LayoutParams,
        // so the RecyclerView's layout manager supplies defaults.
        super(LayoutInflater.from(context).inflate(R.layout.base_list_base_list_item_layout, null, false));
        this.context = context;
        this.views = new SparseArray<View>();
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final Object getData() {
        return this.data;
    }
}
