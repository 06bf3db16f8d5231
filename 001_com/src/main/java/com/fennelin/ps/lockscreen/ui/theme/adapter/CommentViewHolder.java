/*
 * Holds the view references of one comment row plus its owning adapter; each public view field
 * stays null until it is assigned, so a row must be filled in before its views are used.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ui.widget.CircleImageView;

final class CommentViewHolder {
  CommentViewHolder(CommentAdapter adapter) {
    this.adapter = adapter;
  }

  final CommentAdapter adapter;
  public View rootView;
  public CircleImageView avatarView;
  public ImageView badgeView;
  public TextView nameView;
  public TextView dateView;
  public TextView contentView;
  public TextView replyView;
  public View divider;
  public ImageView thumbView;
  public CircleImageView headAvatar;
  public ImageView imageView;
  public TextView timeView;
  public TextView titleView;
}
