/*
 * Shows wallpaper images two per row inside an ad-inserting list adapter. The content row count is
 * handed to the base class through setFixedCount at construction and after each update;
 * getItemView builds content rows and createAdSlot builds ad slots. Row n binds items 2n and 2n +
 * 1, and a missing right item leaves its cell invisible.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.base.adapter.AdInsertAdapter;
import com.fennelin.ps.lockscreen.ui.base.adapter.AdViewHolder;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.List;

public final class WallpaperGridAdapter extends AdInsertAdapter<WallpaperOneImage> {
    private int rowCount;

    public WallpaperGridAdapter(Context context, List<WallpaperOneImage> items, AdType type) {
        super(context, items, type);
        computeRowCount();
    }

    /**
     * Rows are the item count halved and rounded up: 5 items give (5 - 1) / 2 + 1 = 3; a null or
     * empty list gives 0.
     */
    private void computeRowCount() {
        rowCount = 0;
        if (getItems() != null && !getItems().isEmpty()) {
            rowCount += (getItems().size() - 1) / 2 + 1;
        }
        setFixedCount(rowCount);
    }

    @Override
    protected final View getItemView(int position, View convertView) {
        GridViewHolder holder;
        // A recycled view without a tag is rebuilt too, since only a view tagged with a
        // GridViewHolder can be rebound.
        if (convertView == null || convertView.getTag() == null) {
            holder = new GridViewHolder(this);
            convertView = getInflater().inflate(R.layout.wall_paper_class_layout, null);
            holder.leftCell = (WallPaperGridItemView) convertView.findViewById(R.id.wallPaperGridItem1);
            holder.rightCell = (WallPaperGridItemView) convertView.findViewById(R.id.wallPaperGridItem2);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        int position1 = position * 2;
        int position2 = position1 + 1;
        bindCell(position1, holder.leftCell);
        bindCell(position2, holder.rightCell);
        return convertView;
    }

    @Override
    protected final View createAdSlot(Context context) {
        AdViewHolder holder = createHolder();
        // Copying the top margin to the bottom spaces the ad evenly above and below.
        holder.layoutParams.bottomMargin = holder.layoutParams.topMargin;
        holder.contentView.setLayoutParams(holder.layoutParams);
        return holder.root;
    }

    private void bindCell(int position, WallPaperGridItemView cell) {
        // INVISIBLE rather than GONE keeps the empty cell's space, so the row layout keeps both
        // slots.
        if (position < getItems().size()) {
            cell.setVisibility(View.VISIBLE);
            cell.bind((Activity) getContext(), position, null, getItems().get(position));
        } else {
            cell.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateItems(List<WallpaperOneImage> items) {
        // An empty update is ignored, leaving the current rows in place.
        if (items.isEmpty()) {
            return;
        }
        swapItems(items);
        computeRowCount();
        notifyDataSetChanged();
    }
}
