/*
 * Caches the views of one notification row, including the delete button and the container that is
 * shown only after the first row. NotifyListAdapter sets it as the row tag.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class NotifyViewHolder {

  final NotifyListAdapter adapter;
  public TextView titleView;
  public ImageView iconView;
  public TextView subtitleView;
  public TextView dateView;
  public View deleteButton;
  public View container;

  NotifyViewHolder(NotifyListAdapter adapter) {
    this.adapter = adapter;
  }
}
