/*
 * Holds the views of one setting row built by SettingGroupAdapter.getView, which creates a new
 * holder for each item and fills these fields by view id.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupItemViewHolder {
    public ImageView icon;
    public TextView label;
    public View divider;
    public ImageView toggle;
    public TextView title;
    public TextView subtitle;
    public View separator;
    final SettingGroupAdapter owner;

    GroupItemViewHolder(SettingGroupAdapter settingGroupAdapter) {
        this.owner = settingGroupAdapter;
    }
}
