/*
 * Caches the three item views of one grid row; ThemeGridAdapter stores it in the row view's tag
 * for reuse.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

import com.fennelin.ps.lockscreen.ui.diy.view.DIYWorksGridItemView;

final class GridViewHolder {
    final ThemeGridAdapter owner;

    GridViewHolder(ThemeGridAdapter owner) {
        this.owner = owner;
    }

    public DIYWorksGridItemView item1;
    public DIYWorksGridItemView item2;
    public DIYWorksGridItemView item3;
}
