/*
 * Backs a list of apps showing each app's notification icon and name, one AppNotifyInfo per row.
 * It reuses views: a row is inflated and tagged with a NotifyViewHolder only when no recycled view
 * is passed in. The item list is kept by reference and exposed through getItems, so the list
 * changes that callers make show up once the list is redrawn.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;

import java.util.List;

/**
 * 通知设置适配器
 * 
 */
public final class NotifyListAdapter extends BaseAdapter {
    private List<AppNotifyInfo> items;
    private LayoutInflater inflater;

    public NotifyListAdapter(Context context, List<AppNotifyInfo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final List<AppNotifyInfo> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NotifyViewHolder(this, (byte) 0);
            convertView = this.inflater.inflate(R.layout.notify_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.notifyitem_app_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.notifyitem_app_name);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.toggleButton);
            // The toggle image is set once, when the row is created, and is never rebound per
            // item, so every row shows the same on image.
            viewHolder.badge.setImageResource(R.drawable.global_on);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotifyViewHolder) convertView.getTag();
        }
        final AppNotifyInfo item = this.items.get(position);
        viewHolder.icon.setImageDrawable(item.icon);
        viewHolder.title.setText(item.label);
        return convertView;
    }
}
