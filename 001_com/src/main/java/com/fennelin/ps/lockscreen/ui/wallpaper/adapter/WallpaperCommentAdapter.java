/*
 * Adapter for the comment list. Each row shows the usage count, the user name (a default when
 * empty), the text, an avatar loaded through ImageLoaderHolder, and a badge. The row at
 * selectedPosition is marked selected and its avatar border takes the selected colour, while the
 * others take the normal one. Because getView reads selectedPosition, rows already shown change
 * only after the list is refreshed.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.common.ui.widget.CircleImageView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;

import java.util.List;

/**
 * 用户评论 Adapter
 */
public final class WallpaperCommentAdapter extends ItemListAdapter<WallpaperComment> {

    private int normalColor;
    private int selectedColor;
    /**
     * -1 selects no row, since row positions start at 0.
     */
    public int selectedPosition = -1;
    private String defaultName;

    public WallpaperCommentAdapter(Context context, List<WallpaperComment> items) {
        super(context, items);
        // The colours and the default name are read once here rather than for each row.
        selectedColor = context.getResources().getColor(R.color.feedback_comment_selected);
        normalColor = context.getResources().getColor(R.color.feedback_comment_normal);
        defaultName = context.getString(R.string.default_user_name);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.feedback_item_list_item, null);
            holder = new CommentViewHolder();
            holder.usageCountView = (TextView) convertView.findViewById(R.id.usage_count);
            holder.nameView = (TextView) convertView.findViewById(R.id.badge_level_img);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.badge_img);
            holder.container = convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else
            holder = (CommentViewHolder) convertView.getTag();
        WallpaperComment comment = this.getItem(position);
        boolean selected = position == selectedPosition;
        // Appending "" turns the number into text, because setText with an int would be read as a
        // string resource id.
        holder.usageCountView.setText(comment.useNum + "");
        holder.nameView.setText(TextUtils.isEmpty(comment.userName) ? defaultName : comment.userName);
        holder.contentView.setText(comment.content);
        holder.container.setSelected(selected);
        ImageLoaderHolder.getInstance().displayImage(comment.userIcon, holder.avatar, R.drawable.default_avatar_selfportrait_normal);
        holder.avatar.setBorderColor(selected ? selectedColor: normalColor);
        UserInfo.showBadgeImg(holder.badgeView, comment.badgeImg);
        return convertView;
    }
}
