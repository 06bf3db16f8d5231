/*
 * Holds the three views of one app row; AppListAdapter stores it as the row view's tag.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {

  final AppListAdapter adapter;
  public ImageView iconView;
  public TextView titleView;
  public ImageView statusView;

  AppViewHolder(AppListAdapter adapter) {
    this.adapter = adapter;
  }
}
