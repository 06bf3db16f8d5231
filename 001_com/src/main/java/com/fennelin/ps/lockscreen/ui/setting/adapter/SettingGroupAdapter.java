/*
 * Builds the settings screen with one list row per SettingGroup. Each getView call inflates a
 * fresh group layout and then sets or hides its header. It then fills the container with one child
 * per setting item for type 0, or a single user-profile view for type 1. Every child gets the
 * shared click listener, its item's id as the view id, and the SettingItem under the obj_tag key,
 * so the listener can tell which setting was tapped. The convertView argument is not reused.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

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
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingGroup;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;

import java.util.List;

/**
 * 设置页
 */
public final class SettingGroupAdapter extends ItemListAdapter<SettingGroup> {
    private View.OnClickListener clickListener;
    /**
     * Pixel top margin for the container when a group has no title, read once from resources in
     * the constructor.
     */
    private int topMarginPx;
    /**
     * Refers to the divider of the group built most recently, because each getView call overwrites
     * it.
     */
    private View lastDivider;

    public SettingGroupAdapter(Context context, List<SettingGroup> list, View.OnClickListener listener) {
        super(context, list);
        this.clickListener = listener;
        topMarginPx = context.getResources().getDimensionPixelSize(R.dimen.app_setting_top_margin);
    }

    /**
     * setId replaces the id from the layout, so the clicked view's id is the SettingItem id, which
     * the shared listener can switch on.
     */
    private void bindClickInfo(SettingItem item, View view) {
        view.setOnClickListener(clickListener);
        view.setId(item.id);
        view.setTag(R.id.obj_tag, item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupItemViewHolder viewHolder;
        final SettingGroup settingGroup = getItem(position);
        ViewGroup root = (ViewGroup) getInflater().inflate(R.layout.setting_group, null);
        View child;
        ViewGroup container = (ViewGroup) root.findViewById(R.id.setting_group_container);
        TextView header = (TextView) root.findViewById(R.id.setting_group_title);
        lastDivider = root.findViewById(2131493505);
        // A group without a title hides its header and gets the top margin instead. requestLayout
        // applies the changed margin.
        if (TextUtils.isEmpty(settingGroup.title)) {
            header.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = topMarginPx;
            container.requestLayout();
        } else {
            header.setText(settingGroup.title);
        }

        // 普通设置项
        if (settingGroup.getType() == 0) {
            List<SettingItem> items = settingGroup.items;
            for (int i = 0; i < items.size(); i++) {
                SettingItem item = items.get(i);
                child = getInflater().inflate(R.layout.setting_group_item, null);
                bindClickInfo(item, child);
                viewHolder = new GroupItemViewHolder(this);
                viewHolder.title = (TextView) child.findViewById(R.id.title);
                viewHolder.subtitle = (TextView) child.findViewById(R.id.subtitle);
                viewHolder.separator = child.findViewById(R.id.separater);
                viewHolder.toggle = (ImageView) child.findViewById(R.id.setting_toggle);
                viewHolder.label = (TextView) child.findViewById(R.id.setting_label);
                viewHolder.icon = (ImageView) child.findViewById(R.id.icon);
                viewHolder.divider = child.findViewById(R.id.divider);
                if (TextUtils.isEmpty(item.subtitle)) {
                    viewHolder.subtitle.setVisibility(View.GONE);
                } else {
                    viewHolder.subtitle.setText(item.subtitle);
                }
                if (item.showArrow) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                }
                // A non-zero iconRes selects the toggle style: the toggle shows that image, its
                // selected state comes from checked, and the separator is hidden. Otherwise the
                // row shows a text label and hides the toggle.
                if (item.iconRes != 0) {
                    viewHolder.separator.setVisibility(View.GONE);
                    viewHolder.toggle.setImageResource(item.iconRes);
                    viewHolder.toggle.setSelected(item.checked);
                } else {
                    // A value of -1 keeps the text colour defined in the layout.
                    if (item.textColor != -1) {
                        viewHolder.label.setTextColor(item.textColor);
                    }
                    viewHolder.label.setText(item.text);
                    viewHolder.toggle.setVisibility(View.GONE);
                }
                // Only the item whose id is setting_help makes this group's divider visible; other
                // groups leave it as the layout sets it.
                if (item.id == R.id.setting_help) {
                    lastDivider.setVisibility(View.VISIBLE);
                }
                viewHolder.title.setText(item.title);
                container.addView(child);
            }
        // 用户信息项
        } else if (settingGroup.getType() == 1) {
            child = getInflater().inflate(R.layout.setting_item_user, null);
            // Only the first item of a type 1 group supplies the click info, so such a group needs
            // at least one item or get(0) throws.
            bindClickInfo(settingGroup.items.get(0), child);
            CircleImageView icon = (CircleImageView) child.findViewById(2131493167);
            TextView title = (TextView) child.findViewById(2131493295);
            // The nickname string is the default text. It is replaced only when a current user
            // exists with a non-empty name, and without a user the icon keeps its layout image.
            title.setText(getContext().getString(R.string.nickname));
            UserInfo user = UserManager.getCurrentUser();
            if (user != null) {
                String name = user.getUserNameWidthDefalVal();
                if (!TextUtils.isEmpty(name)) {
                    title.setText(name);
                }
                ImageLoaderHolder.getInstance().displayImage(user.userIcon, icon, R.drawable.user_icon);
            }
            container.addView(child);
        }

        // A group of any other type gets only its header and an empty container.
        return root;
    }
}
