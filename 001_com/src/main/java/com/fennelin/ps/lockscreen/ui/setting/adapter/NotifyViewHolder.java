/*
 * Caches the icon, name and toggle views of one notification row so NotifyListAdapter can rebind a
 * recycled row without finding them again.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NotifyViewHolder {
    public ImageView icon;
    public TextView title;
    public ImageView badge;
    final NotifyListAdapter owner;

    private NotifyViewHolder(NotifyListAdapter notifyListAdapter) {
        this.owner = notifyListAdapter;
    }

    NotifyViewHolder(NotifyListAdapter notifyListAdapter, byte b) {
        this(notifyListAdapter);
    }
}
