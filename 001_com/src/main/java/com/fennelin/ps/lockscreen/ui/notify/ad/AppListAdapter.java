/*
 * Lists apps with their icon, their name and an on/off image taken from each AppNotifyInfo's
 * checked flag. Data is read straight from the list passed in, and rows are recycled through an
 * AppViewHolder kept in the view tag.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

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

public final class AppListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<AppNotifyInfo> items;

  public AppListAdapter(Context context, List<AppNotifyInfo> items) {
    inflater = LayoutInflater.from(context);
    this.items = items;
  }

  /**
   * Returns the live list, so changes made through it show up once the caller notifies the
   * adapter.
   */
  public List<AppNotifyInfo> getItems() {
    return items;
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Object getItem(int position) {
    return items.get(position);
  }

  /**
   * Ids are positions, so they are not stable when the list changes.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    AppViewHolder holder;
    if (convertView == null) {
      holder = new AppViewHolder(this);
      // Inflating with a null parent means the row root's layout params from the XML are not
      // applied.
      convertView = inflater.inflate(2130903185, null);
      holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
      holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
      holder.statusView = (ImageView) convertView.findViewById(R.id.switch_status);
      convertView.setTag(holder);
    } else {
      holder = (AppViewHolder) convertView.getTag();
    }
    AppNotifyInfo item = items.get(position);
    holder.iconView.setImageDrawable(item.icon);
    holder.titleView.setText(item.label);
    // A checked item gets the first image and an unchecked item the second.
    holder.statusView.setImageResource(
        item.checked ? 2130837934 : 2130837933);
    return convertView;
  }
}
