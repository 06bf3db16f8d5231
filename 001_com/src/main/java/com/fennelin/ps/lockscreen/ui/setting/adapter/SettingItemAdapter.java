/*
 * Shows a list of HelpItem entries, each as a row with its title above its content, and reuses
 * recycled rows through SettingItemViewHolder tags. The list is kept by reference, so getCount and
 * getView read its current size and contents.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.activity.HelpItem;

import java.util.List;

public final class SettingItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HelpItem> items;

    public SettingItemAdapter(Context context, List<HelpItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    private HelpItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettingItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SettingItemViewHolder(this, (byte) 0);
            convertView = this.inflater.inflate(R.layout.setting_item_line, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            // Both branches then rebind the row below.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SettingItemViewHolder) convertView.getTag();
        }
        HelpItem item = getItemAt(position);
        viewHolder.title.setText(item.title);
        viewHolder.subtitle.setText(item.content);
        return convertView;
    }
}
