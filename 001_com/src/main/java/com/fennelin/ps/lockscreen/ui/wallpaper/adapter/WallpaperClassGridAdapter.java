/*
 * Shows wallpaper classes in a two-column list where row n holds items 2n and 2n + 1, each cell an
 * image loaded at half the screen width and a fixed height plus the class name. getCount returns
 * rowCount, which only updateItems sets, so nothing is shown until updateItems is called even if
 * the constructor received items. Clicks on a visible image go to the supplied listener, with the
 * item index stored under the row_index tag key.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;

import java.util.List;

public final class WallpaperClassGridAdapter extends ItemListAdapter<WallpaperOneClass> {

    private View.OnClickListener clickListener;
    private int imageWidth;
    private int imageHeight;
    private int rowCount;

    public WallpaperClassGridAdapter(Context context, List<WallpaperOneClass> items,
                                     View.OnClickListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_class_home_table_item_height);
        imageWidth = context.getResources().getDisplayMetrics().widthPixels/2;
    }

    @Override
    public final int getCount() {
        return rowCount;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.wallpaper_class_home_item, null);
            holder = new ClassViewHolder(this);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.wallpaper_class_home_image_left);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.wallpaper_class_home_image_right);
            holder.leftName = (TextView) convertView.findViewById(R.id.wallpaper_class_home_name_left);
            holder.rightName = (TextView) convertView.findViewById(R.id.wallpaper_class_home_name_right);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }
        
        // Row 3, for example, binds items 6 and 7.
        int leftIndex = position * 2;
        int rightIndex = leftIndex + 1;
        bindItem(leftIndex, holder.leftImage, holder.leftName);
        bindItem(rightIndex, holder.rightImage, holder.rightName);
        return convertView;
    }

    private void bindItem(int position, ImageView imageView, TextView nameView) {
        // An index past the list end sets the image and name INVISIBLE, keeping their space in the
        // row.
        if (position < getItems().size()) {
            WallpaperOneClass model = getItems().get(position);
            imageView.setVisibility(View.VISIBLE);
            // The plain tag holds the image URL, while the keyed row_index tag set below holds the
            // item index for the click listener.
            imageView.setTag(model.imageUrl);
            ImageLoaderHolder.getInstance().displayImageSized(model.imageUrl, imageView, imageWidth, imageHeight);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(model.name);
            imageView.setOnClickListener(clickListener);
            imageView.setTag(R.id.row_index, position);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateItems(List<WallpaperOneClass> items) {
        // Null or empty input is ignored, so this method never clears the grid.
        if (items == null || items.isEmpty()) {
            return;
        }
        swapItems(items);
        rowCount = 0;
        if (getItems() != null && !getItems().isEmpty()) {
            // Ceiling of half the size: 7 items give (7 - 1) / 2 + 1 = 4 rows.
            rowCount += (getItems().size() - 1) / 2 + 1;
        }
        notifyDataSetChanged();
    }
}
