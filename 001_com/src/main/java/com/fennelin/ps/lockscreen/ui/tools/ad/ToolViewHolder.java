/*
 * Caches one tool row's title and icon views plus the position that row last displayed.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

import android.widget.ImageView;
import android.widget.TextView;

final class ToolViewHolder {

    final ToolAdapter owner;

    TextView titleView;
    ImageView iconView;
    int position;

    ToolViewHolder(ToolAdapter owner) {
        this.owner = owner;
    }
}
