/*
 * Shows notifications with an icon, title, subtitle and date, recycling rows through a
 * NotifyViewHolder tag. The adapter itself is the click listener for every row and every delete
 * button. getView stores the current position in each of those views under item_id. onClick reads
 * the position back and forwards it to the NotifyActionListener as either a delete or an item
 * click.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyBean;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class NotifyListAdapter extends ArrayAdapter<NotifyBean> implements View.OnClickListener {
  private NotifyActionListener itemListener;
  private LayoutInflater inflater;
  private SimpleDateFormat dateFormat;

  public NotifyListAdapter(Context context, List<NotifyBean> notifications,
      NotifyActionListener listener) {
    super(notifications);
    itemListener = listener;
    inflater = LayoutInflater.from(context);
    // Gives text such as 03-07 14:05 in the default locale.
    dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
  }

  public List<NotifyBean> getItems() {
    // mItems is the backing list held by the ArrayAdapter superclass; it is returned as is.
    return mItems;
  }

  /**
   * Replaces the backing list wholesale and notifies observers so the list redraws.
   */
  public void setItems(List<NotifyBean> items) {
    mItems = items;
    notifyDataSetChanged();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    NotifyViewHolder holder;
    if (convertView == null) {
      holder = new NotifyViewHolder(this);
      convertView = inflater.inflate(2130903182, null);
      holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
      holder.titleView = (TextView) convertView.findViewById(R.id.ad);
      holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
      holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
      holder.deleteButton = convertView.findViewById(R.id.itemBtnClose);
      holder.deleteButton.setOnClickListener(this);
      holder.container = convertView.findViewById(R.id.container);
      convertView.setTag(holder);
      convertView.setOnClickListener(this);
    } else {
      holder = (NotifyViewHolder) convertView.getTag();
    }
    // Positions are rewritten on every bind because recycled views move to other positions; a
    // stale tag would report the wrong row.
    holder.deleteButton.setTag(R.id.item_id, position);
    convertView.setTag(R.id.item_id, position);
    NotifyBean notification = getItem(position);
    holder.iconView.setImageBitmap(notification.icon);
    // The first row hides its container, and every later row shows it.
    holder.container.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
    // A guide push message, when present, overrides the notification's own title and text.
    if (notification.guidePushMsg != null) {
      holder.titleView.setText(notification.guidePushMsg.title);
      holder.subtitleView.setText(notification.guidePushMsg.content);
    } else {
      holder.titleView.setText(notification.title);
      holder.subtitleView.setText(notification.text);
    }
    holder.dateView.setText(dateFormat.format(notification.time));
    return convertView;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    Integer position = (Integer) v.getTag(R.id.item_id);
    // Delete clicks and row clicks share this listener and are told apart by view id.
    if (id == R.id.itemBtnClose) {
      itemListener.onDeleteClick(position);
    } else {
      // No AdapterView is passed, and the clicked view's resource id is given as the id argument.
      itemListener.onItemClick(null, v, position, id);
    }
  }
}
