/*
 * Shows tag names in a RecyclerView, marking as selected those whose name is in a shared
 * selectedNames set. The layout keeps at most three entries, with the last slot reserved for a
 * custom option. addItem and removeItem update both the list and the selected set. Clicks are
 * passed on to an AdapterView.OnItemClickListener with the item's current index and a fixed extra
 * id.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fennelin.ps.lockscreen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TagAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Passed to each TagViewHolder to choose its colour and background style.
     */
    private final boolean showCustomOption;

    Context context;
    private List<TagItem> items;

    /**
     * The set is held by reference, not copied, so additions and removals here are visible to
     * whoever passed it in.
     */
    private final Set<String> selectedNames;

    public TagAdapter(Context context, boolean showCustomOption, Set<String> selectedNames) {
        this.context = context;
        items = new ArrayList<>();
        this.showCustomOption = showCustomOption;
        this.selectedNames = selectedNames;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_tag_feed_together_grid, parent, false);
        return new TagViewHolder(view, showCustomOption, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder pictureViewHolder = (TagViewHolder) holder;

        TagItem item = items.get(position);

        pictureViewHolder.titleView.setText(item.name);
        pictureViewHolder.titleView.setSelected(selectedNames.contains(item.name));

        pictureViewHolder.itemView.setOnClickListener(this);
        // The item is stored in the tag so onClick can find its current index with indexOf, even
        // after the list shifts.
        pictureViewHolder.itemView.setTag(R.id.item_extra_object, item);
    }

    AdapterView.OnItemClickListener itemClickListener;
    int clickExtraId;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener, int extraId) {
        this.itemClickListener = itemClickListener;
        clickExtraId = extraId;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            TagItem item = (TagItem) v.getTag(R.id.item_extra_object);
            // The parent argument is null and the id slot carries clickExtraId, so listeners must
            // not rely on either being a real AdapterView or row id.
            itemClickListener.onItemClick(null, v, items.indexOf(item), clickExtraId);
        }
    }

    public void removeItem(TagItem item) {
        // The name is removed from the selected set even when the item is not in the list.
        selectedNames.remove(item.name);
        int indexPosition = items.indexOf(item);
        if (indexPosition < 0) {
            return;
        }

        //列表已满三个且末项不是自定义标签时，移除后需要补回一个自定义标签
        boolean needAddCustomItem = items.size() == 3 && !items.get(items.size() - 1).custom;
        items.remove(indexPosition);
        if (needAddCustomItem) {
            addCustomItem();
        } else {
            notifyItemRemoved(indexPosition);
        }
    }

    /**
     * The incoming names become plain, non-custom items, and the selected set is left unchanged.
     */
    public void setItems(List<String> tags) {
        items.clear();
        List<TagItem> converted = new ArrayList<>();
        for (String tag : tags) {
            converted.add(new TagItem(tag));
        }
        items.addAll(converted);
        notifyDataSetChanged();
    }

    public void addItem(TagItem item) {
        selectedNames.add(item.name);
        // When three or more items exist, the last one, the custom slot, is replaced by the new
        // item. For example, [a, b, custom] becomes [a, b, c].
        if (items.size() >= 3) {
            int position = items.size() - 1;
            items.remove(position);
            items.add(item);
            notifyDataSetChanged();
        } else {
            // Below three items, the new item is inserted before the last one. For example, [a,
            // custom] becomes [a, c, custom].
            int position = items.size() - 1;
            items.add(position, item);
            notifyItemInserted(position); //添加自定义的标签，那么需要插在自定义标签的前一个位置，最后一个位置是自定义位置
        }
    }

    public TagItem getItem(int id) {
        return items.get(id);
    }

    public void addCustomItem() {
        // The custom entry carries the "自定义" label and custom=true, which makes it unequal to an
        // ordinary tag with the same name.
        TagItem customItem = new TagItem("自定义");
        customItem.custom = true;
        items.add(customItem);
        notifyDataSetChanged();
    }
}
