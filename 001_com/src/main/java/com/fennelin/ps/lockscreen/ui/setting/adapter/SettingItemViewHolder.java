/*
 * Caches the title and subtitle views of one SettingItemAdapter row. The byte constructor ignores
 * its second argument and forwards to the private one.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

import android.widget.TextView;

final class SettingItemViewHolder {
    public TextView title;
    public TextView subtitle;
    final SettingItemAdapter owner;

    private SettingItemViewHolder(SettingItemAdapter settingItemAdapter) {
        this.owner = settingItemAdapter;
    }

    SettingItemViewHolder(SettingItemAdapter settingItemAdapter, byte b) {
        this(settingItemAdapter);
    }
}
