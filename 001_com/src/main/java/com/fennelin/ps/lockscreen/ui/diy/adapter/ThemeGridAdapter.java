/*
 * Lays out ThemeEntity items three per row in a list. Each row reuses a GridViewHolder of three
 * DIYWorksGridItemView cells, and slots past the end of the data are hidden. Each visible cell's
 * tag holds its absolute item index. onClick uses that index either to open the theme detail
 * screen with the whole list or to open the theme by enName through ThemeSearchOpener. Which one
 * happens depends on the constructor used: the three-argument form also hides praise and turns
 * detail opening off.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.diy.view.DIYWorksGridItemView;
import com.fennelin.ps.lockscreen.ui.search.helper.ThemeSearchOpener;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;

import java.util.List;

/**
 * 九宫格主题显示适配器
 */
public final class ThemeGridAdapter extends ItemListAdapter<ThemeEntity> implements View.OnClickListener {

    private boolean showCover = true;
    private boolean clickable = true;
    private ThemeSearchOpener searchAdapter;

    /**
     * The byte argument only selects this overload. It turns off the praise display and the detail
     * click, and enables search-style opening when the context is an Activity.
     */
    public ThemeGridAdapter(Context context, List<ThemeEntity> data, byte b) {
        super(context, data);
        this.showCover = false;
        this.clickable = false;
        if (context instanceof Activity){
            searchAdapter = new ThemeSearchOpener((Activity) context);
        }
    }

    public ThemeGridAdapter(Context context, List<ThemeEntity> data) {
        super(context, data);
    }

    private void bindItem(int index, DIYWorksGridItemView itemView) {
        // An index at or past the item count hides the cell but keeps its space, so the other
        // cells in a partial last row stay in place.
        if (index < getItems().size()) {
            itemView.setTag(Integer.valueOf(index));
            itemView.setVisibility(View.VISIBLE);
            itemView.bindTheme(getItem(index));
            itemView.setPraiseVisible(showCover);
        } else {
            //空的数据设置为不可见
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        // Row count is the item count divided by three, rounded up. For example, 7 items give 2 +
        // 1 = 3 rows.
        return super.getCount() / 3 + ((super.getCount() % 3 > 0) ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder(this);
            convertView = getInflater().inflate(R.layout.item_grid_diy_works, parent, false);
            holder.item1 = (DIYWorksGridItemView) convertView.findViewById(R.id.item1);
            holder.item2 = (DIYWorksGridItemView) convertView.findViewById(R.id.item2);
            holder.item3 = (DIYWorksGridItemView) convertView.findViewById(R.id.item3);
            holder.item1.setOnClickListener(this);
            holder.item2.setOnClickListener(this);
            holder.item3.setOnClickListener(this);
            // The first row gets an extra 10dp top padding when its view is first inflated.
            if (position == 0) {
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
                convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), convertView.getPaddingBottom());
            }
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Row 2 binds item indices 6, 7 and 8; with 7 items, the cells for indices 7 and 8 are
        // made invisible.
        int itemIndex = position * 3;
        bindItem(itemIndex, holder.item1);
        bindItem(itemIndex + 1, holder.item2);
        bindItem(itemIndex + 2, holder.item3);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A non-clickable adapter with no ThemeSearchOpener, because it was built with a
        // non-Activity context, ignores taps.
        if (clickable){
            List<ThemeEntity> themes = getItems();
            ThemeDetailWrapper.start(getContext(),(Integer)v.getTag(), themes);
        }else{
            if (searchAdapter != null){
                int index = (Integer)v.getTag();
                ThemeEntity entry = getItems().get(index);
                searchAdapter.openTheme(entry.enName);
            }
        }
    }

}
