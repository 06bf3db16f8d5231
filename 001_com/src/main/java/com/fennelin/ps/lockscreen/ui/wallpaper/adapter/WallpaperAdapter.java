/*
 * List adapter that shows wallpapers in rows. A row whose item is marked as recommended gets a
 * layout with digit images for the download count, a title and the image URL, while other rows
 * show two grid cells. rowCount is derived from the item count and must be recomputed whenever the
 * items change, which updateData does before notifying the list. Row views are recycled, with a
 * WallpaperViewHolder kept in the view tag.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperItemInfo;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.List;

/**
 * 壁纸列表 Adapter：首行为推荐项，之后每行两个壁纸
 */
public final class WallpaperAdapter  extends ItemListAdapter<WallpaperItemInfo> {
    /**
     * Number of list rows, not items; getCount returns it.
     */
    private int rowCount;

    public WallpaperAdapter(Context context, List<WallpaperItemInfo> items) {
        super(context, items);
        computeRowCount();
    }

    private void computeRowCount() {
        rowCount = 0;
        if (this.getItems() != null && !this.getItems().isEmpty()) {
            // Item 0 fills the first row and the rest are paired two per row, rounding up. E.g. 5
            // items give 4/2 + 1 = 3 rows, and 4 items give 3/2 + 2 = 3 rows with the last right
            // cell empty. An empty or null list gives 0.
            int newItemCount = this.getItems().size() - 1;
            if (newItemCount % 2 == 0)
                rowCount = newItemCount / 2 + 1;
            else
                rowCount += (this.getItems().size() - 1) / 2 + 2;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Two layouts, recommended and grid, so the list hands each recycled view back only to
        // rows of the same type.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // The type comes from the item at the same index as the row.
        final WallpaperItemInfo item = this.getItem(position);
        return item.width == WallpaperItemInfo.TYPE_RECOMMEND ? 0 : 1;
    }

    @Override
    public final int getCount() {
        return rowCount;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final WallpaperItemInfo item = this.getItem(position);
        if (item.width == WallpaperItemInfo.TYPE_RECOMMEND) {
            WallpaperViewHolder holder;
            if (convertView == null) {
                holder = new WallpaperViewHolder(this);
                convertView = this.getInflater().inflate(R.layout.wallpaper_item_list_item_recommend, null);
                holder.thumbs.add((ImageView) convertView.findViewById(R.id.download_times_num_1));
                holder.thumbs.add((ImageView) convertView.findViewById(R.id.download_times_num_2));
                holder.thumbs.add((ImageView) convertView.findViewById(R.id.download_times_num_3));
                holder.thumbs.add((ImageView) convertView.findViewById(R.id.download_times_num_4));
                holder.nameView = (TextView) convertView.findViewById(R.id.top_title);
                holder.descView = (TextView) convertView.findViewById(R.id.top_source);
                convertView.setTag(holder);
            } else
                holder = (WallpaperViewHolder) convertView.getTag();
            final WallpaperItemInfo itemInfo = this.getItems().get(position);
            int downloadCount = itemInfo.downloadCount;
            List<ImageView> thumbs = holder.thumbs;
            // The download count's digits are shown one per image view, up to four, and image
            // views beyond the number of digits are hidden.
            int[] splitNums = WallpaperClassAdapter.splitDigits(downloadCount);
            for (int i = 0; i < thumbs.size(); i++) {
                ImageView thumb = thumbs.get(i);
                if (i < splitNums.length) {
                    int digit = splitNums[i];
                    thumb.setVisibility(View.VISIBLE);
                    thumb.setImageResource(WallpaperClassAdapter.digitImageIds[digit]);
                } else {
                    thumb.setVisibility(View.GONE);
                }
            }
            holder.nameView.setText(itemInfo.title);
            holder.descView.setText(itemInfo.imageUrl);
        } else {
            WallpaperViewHolder holder;
            if (convertView == null) {
                holder = new WallpaperViewHolder(this);
                convertView = this.getInflater().inflate(R.layout.wallpaper_item_list_item_normal, null);
                holder.leftItem = (WallPaperGridItemView) convertView.findViewById(R.id.left_item_view);
                holder.rightItem = (WallPaperGridItemView) convertView.findViewById(R.id.right_item_view);
                convertView.setTag(holder);
            } else {
                holder = (WallpaperViewHolder) convertView.getTag();
            }
            // Grid row r shows items 2r-1 and 2r, e.g. row 1 shows items 1 and 2, and row 2 shows
            // items 3 and 4.
            int p = 2 * position;
            bindGridItem(p - 1, holder.leftItem);
            bindGridItem(p, holder.rightItem);
        }
        return convertView;
    }

    /**
     * An index past the end of the list makes the cell invisible rather than gone, so it keeps its
     * space in the row. A cell in range is bound with index position - 1 and the item's
     * wallpaperImage.
     */
    private void bindGridItem(int position, WallPaperGridItemView itemView) {
        if (position < this.getItems().size()) {
            itemView.setVisibility(View.VISIBLE);
            itemView.bind((Activity) this.getContext(), position - 1, null, this.getItems().get(position).wallpaperImage);
        } else
            itemView.setVisibility(View.INVISIBLE);
    }

    /**
     * The row count is recomputed before notifying, since getCount reads it.
     */
    public final void updateData(List<WallpaperItemInfo> items) {
        replaceItems(items);
        computeRowCount();
        notifyDataSetChanged();
    }
}
