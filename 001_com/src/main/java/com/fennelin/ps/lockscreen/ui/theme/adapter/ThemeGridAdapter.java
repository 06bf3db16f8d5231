/*
 * Lays a theme list out as rows of three cells, where getCount is the row count and each cell's
 * tag holds its theme index. computeRowCount must rerun after every list change, which
 * replaceList, setItems and addItems do before notifying. The badge and star flags are read only
 * when a row view is inflated, while the title flag is read on each bind, so badge and star must
 * be set before the first rows are built. A click opens the detail screen at the tapped index over
 * the whole list.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeGridItemView;

import java.util.List;

/**
 * 主题GridView适配器
 */
public class ThemeGridAdapter extends com.nhaarman.listviewanimations.ArrayAdapter implements View.OnClickListener, ListDataAdapter<ThemeEntity> {
  public ThemeGridAdapter(Context context, List<ThemeEntity> items) {
    this.context = context;
    this.items = items;
    inflater = LayoutInflater.from(this.context);
    computeRowCount();
  }

  private void bindItem(int pos, final ThemeGridItemView itemView) {
    if (pos < items.size()) {
      itemView.setTag(pos);
      itemView.setVisibility(View.VISIBLE); // 之前可能不可见
      itemView.bindTheme(items.get(pos), titleEnabled);
    } else {
      itemView.setVisibility(View.INVISIBLE);
    }
  }

  private void computeRowCount() {
    rowCount = 0;
    if (items == null || items.isEmpty())
      return;
    // This is the ceiling of size over three: 7 themes give (7 - 1) / 3 + 1 = 3 rows, and 6 give
    // 2.
    rowCount += (items.size() - 1) / 3 + 1;
  }

  public final void showTitle() {
    titleEnabled = true;
  }

  public void replaceList(final List<ThemeEntity> themeEntities) {
    items = themeEntities;
    computeRowCount();
    notifyDataSetChanged();
  }

  public final void showRank() {
    rankEnabled = true;
  }

  public final List<ThemeEntity> getItems() {
    return items;
  }

  @Override
  public final void setItems(final List<ThemeEntity> themesList) {
    // The held list is cleared in place before copying, so themesList must not be that same list,
    // and anything else holding the list sees the change.
    items.clear();
    items.addAll(themesList);
    computeRowCount();
    notifyDataSetChanged();
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final void addItems(final List<ThemeEntity> themesList) {
    items.addAll(themesList);
    computeRowCount();
    notifyDataSetChanged();
  }

  private boolean badgeEnabled;
  private List<ThemeEntity> items;
  protected Context context;
  private LayoutInflater inflater;
  private int rowCount;
  private boolean rankEnabled;
  private boolean starEnabled;
  private boolean titleEnabled;

  public final void showStar() {
    starEnabled = true;
  }

  public final void showBadge() {
    badgeEnabled = true;
  }

  @Override
  public int getCount() {
    return rowCount;
  }

  @Override
  public Object getItem(int i) {
    // Rows are not backed by one object, so there is no item to return; ids are simply row
    // positions.
    return null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View v, ViewGroup viewGroup) {
    ThemeGridViewHolder holder;
    // A recycled view without a holder tag is inflated afresh instead of being reused.
    if (v == null || (holder = (ThemeGridViewHolder) v.getTag()) == null) {
      holder = new ThemeGridViewHolder(this);
      v = inflater.inflate(2130903143, null);

      holder.firstItem = (ThemeGridItemView) v.findViewById(R.id.grid_item_first);
      holder.firstItem.setOnClickListener(this);
      holder.firstItem.setShowUsedBadge(badgeEnabled);
      holder.firstItem.setShowTagBadge(starEnabled);

      holder.secondItem = (ThemeGridItemView) v.findViewById(R.id.grid_item_second);
      holder.secondItem.setOnClickListener(this);
      holder.secondItem.setShowUsedBadge(badgeEnabled);
      holder.secondItem.setShowTagBadge(starEnabled);

      holder.thirdItem = (ThemeGridItemView) v.findViewById(R.id.grid_item_third);
      holder.thirdItem.setOnClickListener(this);
      holder.thirdItem.setShowUsedBadge(badgeEnabled);
      holder.thirdItem.setShowTagBadge(starEnabled);
      v.findViewById(R.id.theme_grid_divider).setVisibility(View.GONE);
      v.setTag(holder);
    }
    // Row i starts at theme 3i, so row 1 binds themes 3, 4 and 5.
    int pos = i * 3;
    bindItem(pos, holder.firstItem);
    bindItem(pos + 1, holder.secondItem);
    bindItem(pos + 2, holder.thirdItem);
    return v;
  }

  @Override
  public void onClick(View v) {
    int pos = (Integer) v.getTag();
    // The tag set in bindItem is the index into items, and the rank flag is passed on to the
    // detail screen.
    ThemeDetailWrapper.startWithOptions(context, pos, items, rankEnabled, false, false);
  }
}
