package com.b.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates one row layout, keeps an a_2 holder on each row and leaves the binding
 * of an item to the subclass.
 */
public abstract class c extends ItemListAdapter<Object> {

    /**
     * The adapter's own item list; setItems and addItems change it in place.
     */
    protected final List d;

    public c(Context context) {
        super(context, new ArrayList<Object>());
        d = getItems();
    }

    public final Context a() {
        return getContext();
    }

    protected abstract void a(a_2 holder, Object item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        a_2 holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.base_list_base_list_item_layout, parent, false);
            holder = new a_2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (a_2) convertView.getTag();
        }
        holder.position = position;
        a(holder, getItem(position));
        return convertView;
    }
}
