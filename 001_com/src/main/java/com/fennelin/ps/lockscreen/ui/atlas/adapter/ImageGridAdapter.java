/*
 * Grid adapter that shows image thumbnails three to a row, each cell 1.6 times as tall as it is
 * wide. Each cell has a thumbnail, a marker selected when the image is a lock image, and a remove
 * button. An editing flag swaps between the marker and the remove button and disables item clicks.
 * Both buttons share the supplied listener and carry the item position as their tag.
 */
package com.fennelin.ps.lockscreen.ui.atlas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennelin.AppContext;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ps.lockscreen.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 展示图片的Grid适配器。
 */
public final class ImageGridAdapter extends BaseAdapter {

    private int itemWidth;
    private Activity activity;
    private List<OneImg> images;
    private View.OnClickListener clickListener;
    /**
     * Set to false in the constructor and passed to isLockImg when marking each cell.
     */
    private boolean lockFlag;
    private boolean editing = false;
    /** getView中使用过的ImageView */
    private Set<ImageView> imageViews = Collections.synchronizedSet(new HashSet<ImageView>());

    public ImageGridAdapter(Activity act, List<OneImg> list, View.OnClickListener clickListener) {
        this.activity = act;
        this.images = list;
        this.clickListener = clickListener;
        lockFlag = false;
        final int padding = act.getResources().getDimensionPixelSize(R.dimen.default_page_margin);
        // Four margins are taken from the screen width before it is divided among three columns.
        // Example: 1080 px with a 16 px margin gives (1080 - 64) / 3 = 338 px.
        itemWidth = (AppContext.screenWidth - padding * 4) / 3;
    }

    public final void startEditing() {
        editing = true;
        notifyDataSetChanged();
    }

    /**
     * Together with isEnabled, this makes every item unclickable while editing, leaving only the
     * remove buttons active.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return !editing;
    }

    public final void stopEditing() {
        editing = false;
        notifyDataSetChanged();
    }

    public final boolean isEditing() {
        return editing;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Size is set only when a cell is first inflated; a recycled view keeps the size it
        // already has.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.widget_theme_preview, parent,
                    false);

            // 宽度按3列计算
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.width = itemWidth;
            // The cast truncates: 338 * 1.6 = 540.8 becomes 540.
            lp.height = (int) (itemWidth * 1.6f);
            convertView.setLayoutParams(lp);
        }

        OneImg oneImg = images.get(position);
        String path = oneImg.file;

        // image
        ImageView imageView = (ImageView) convertView.findViewById(R.id.aaiv_theme);
        // Every bind adds the view; as a set, a recycled ImageView is stored only once.
        imageViews.add(imageView);
        // The listener centers the image while loading and switches it to center-crop when loading
        // completes.
        ImageLoaderHolder.getInstance().displayThumbnail(path, imageView, new ImageLoadListener(this));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // selected
        ImageView selectedView = (ImageView) convertView.findViewById(R.id.aaiv_setup);
        selectedView.setOnClickListener(clickListener);
        // The click listener reads this tag to know the item. The same tag is set on the remove
        // button.
        selectedView.setTag(position);
        selectedView.setSelected(oneImg.isLockImg(lockFlag));
        // The marker and the remove button are never shown together: editing shows only remove,
        // otherwise only the marker.
        selectedView.setVisibility(editing ? View.GONE : View.VISIBLE);

        // remove
        ImageView removeView = (ImageView) convertView.findViewById(R.id.aaiv_remove);
        removeView.setOnClickListener(clickListener);
        removeView.setTag(position);
        removeView.setVisibility(editing ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !editing;
    }
}
