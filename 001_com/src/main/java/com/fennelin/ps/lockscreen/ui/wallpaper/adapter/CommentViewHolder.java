/*
 * Holds the views of one comment row, so WallpaperCommentAdapter can keep it in the row's tag and
 * skip view lookups when the row is reused.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ui.widget.CircleImageView;

final class CommentViewHolder {
    public TextView usageCountView;
    public TextView nameView;
    public TextView contentView;
    public CircleImageView avatar;
    public ImageView badgeView;
    public View container;
}
