/*
 * RecyclerView adapter base that keeps its own copy of the items and creates every row as an
 * ItemViewHolder over the same base layout. Binding stores each row's item in the view tag under
 * key_item_click_data, registers this adapter as the row's click listener, and then lets the
 * subclass fill the row through bindItem.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    public Context context;
    private List<T> items;
    ItemClickListener<T> listener;

    public BaseRecyclerAdapter(Context c) {
        this.context = c;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder h = new ItemViewHolder(context);
        h.itemView.setOnClickListener(this);
        return h;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        T data = this.items.get(position);
        h.itemView.setOnClickListener(this);
        h.itemView.setTag(R.id.key_item_click_data, data);
        bindItem(h, data);
    }

    protected abstract void bindItem(ItemViewHolder holder, T data);

    public final void setItems(List<T> list) {
        this.items.clear();
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // need another setItems call.
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            Object o = v.getTag(R.id.key_item_click_data);
            int position = this.items.indexOf(o);
        }
    }
}
