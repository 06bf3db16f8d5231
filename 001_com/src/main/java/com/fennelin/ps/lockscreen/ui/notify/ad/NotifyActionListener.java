/*
 * Adds a delete-by-position callback to item click handling for notification rows.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.widget.AdapterView;

public interface NotifyActionListener extends AdapterView.OnItemClickListener {

  void onDeleteClick(int position);
}
