/*
 * Holds a tag row's title view and styles it when it is created. The showCustomOption flag picks
 * between two text-colour selectors and two backgrounds. Those selectors then respond to the
 * selected state that TagAdapter sets on the title.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

final class TagViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    public TagViewHolder(View itemView, boolean showCustomOption, Context content) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.grid_item_tag_feed_title);
        ColorStateList colors = content.getResources().getColorStateList(showCustomOption ? R.color.tag_text_color_selector : R.color.custom_tag_text_color_selector);
        titleView.setTextColor(colors);
        titleView.setBackgroundResource(showCustomOption ? R.drawable.tag_feed_together_bg : R.drawable.custom_together_tag_bg_selector);
    }
}
