/*
 * Renders left-menu rows from MenuItem data, showing each row's title, hint, unread dot and badge,
 * with a larger title for the selected row. The selected position lives in the LeftMenuFrag's
 * currentSelectedItem rather than here: selectItem and restoreSelection change it, and getView
 * reads it. A one-shot flag lets the next draw of the selected row play a slide-in animation,
 * whose listener the caller supplies.
 */
package com.fennelin.ps.lockscreen.ui.main.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.main.fragment.LeftMenuFrag;
import com.fennelin.ps.lockscreen.ui.main.menu.MenuItem;

import java.util.List;

public final class MenuAdapter extends ItemListAdapter<MenuItem> {

    private Animation selectAnimation;
    private int normalTextSize;
    private int selectedTextSize;

    public boolean animateOnce;
    /**
     * Holds the selection from before the last selectItem call so restoreSelection can undo it.
     * Only one level is kept.
     */
    private int previousSelected;

    private LeftMenuFrag leftMenu;

    public MenuAdapter(Context context, List<MenuItem> data,
            Animation.AnimationListener listener, LeftMenuFrag leftMenu) {
        super(context, data);
        selectAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        selectAnimation.setAnimationListener(listener);
        normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_lm_normal);
        selectedTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_lm_selected);
        this.leftMenu = leftMenu;
    }

    /**
     * The list must be redrawn afterwards, since only getView applies the new selection.
     */
    public void selectItem(int position) {
        previousSelected = leftMenu.currentSelectedItem;
        leftMenu.currentSelectedItem = position;
    }

    public void restoreSelection() {
        leftMenu.currentSelectedItem = previousSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem itemData = getItem(position);
        ItemViewHolder viewHolder;
        // A new row is inflated and its views cached in the tag. A recycled row reuses the cached
        // holder.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_menu, null);
            viewHolder = new ItemViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.unread_hint_circle);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            viewHolder.dotView = convertView.findViewById(R.id.unread_spot);
            viewHolder.rowView = convertView.findViewById(R.id.up_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Every bound field is set on each call, so a recycled row never keeps the previous item's
        // state.
        final boolean isSelected = (leftMenu.currentSelectedItem == position);
        viewHolder.titleView.setText(itemData.title);
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : normalTextSize);
        viewHolder.subtitleView.setText(itemData.hint);
        viewHolder.dotView.setVisibility(itemData.unread ? View.VISIBLE : View.GONE);
        viewHolder.rowView.setBackgroundResource(leftMenu.defaultAvatarRes);
        viewHolder.rowView.setSelected(isSelected);
        // badge
        if (itemData.badgeCount != 0) {
            viewHolder.countView.setVisibility(View.VISIBLE);
            if (itemData.badgeCount > 9) {
                viewHolder.countView.setBackgroundResource(R.drawable.unread_hint_translucent_double);
            } else { //  <= 9
                viewHolder.countView.setBackgroundResource(R.drawable.unread_hint_translucent);
            }
            if (itemData.badgeCount > 99) {
                viewHolder.countView.setText("99+");
            } else {
                viewHolder.countView.setText(String.valueOf(itemData.badgeCount));
            }
        } else {
            viewHolder.countView.setVisibility(View.INVISIBLE);
        }
        // arrow animation only once
        if (isSelected && animateOnce) {
            animateOnce = false;
            viewHolder.rowView.startAnimation(selectAnimation);
        }
        return convertView;
    }

}
