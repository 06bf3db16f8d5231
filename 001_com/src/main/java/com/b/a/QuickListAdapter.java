/*
 * Gives a ListView rows from one fixed layout: getView inflates the layout only when no row is
 * recycled, stores a RowViewHolder in the row's tag and reuses it, then hands holder and item to
 * bindItem in the subclass.
 */
package com.b.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates one row layout, keeps a RowViewHolder on each row and leaves the binding
 * of an item to the subclass.
 */
public abstract class QuickListAdapter extends ItemListAdapter<Object> {

    /**
     * The adapter's own item list; setItems and addItems change it in place.
     */
    protected final List itemList;

    public QuickListAdapter(Context context) {
        super(context, new ArrayList<Object>());
        // Kept as a field so subclasses can reach the list directly.
        itemList = getItems();
    }

    protected abstract void bindItem(RowViewHolder holder, Object item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.base_list_base_list_item_layout, parent, false);
            holder = new RowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled holder last showed another position.
        holder.position = position;
        bindItem(holder, getItem(position));
        return convertView;
    }
}
