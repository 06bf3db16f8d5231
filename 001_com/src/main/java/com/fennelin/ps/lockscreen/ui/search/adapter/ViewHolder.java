/*
 * Holds a history row's title and delete views, so that a recycled row needs no new view lookups.
 */
package com.fennelin.ps.lockscreen.ui.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    
    final SearchHistoryAdapter adapter;
    
    ViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    ImageView deleteButton;
}
