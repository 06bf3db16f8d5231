/*
 * Lays a flat list of wallpapers out two per list row, so row r shows items 2r and 2r+1. The row
 * count is cached in rowCount and must be recomputed whenever the items change, because getCount
 * returns that cached value. Each row reuses a PairViewHolder kept in its view tag.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.List;

/**
 * 壁纸列表页，壁纸adapter
 */
public final class WallpaperPairAdapter extends ItemListAdapter<WallpaperOneImage> {

	private int rowCount;//条目个数

	public WallpaperPairAdapter(Context context, List<WallpaperOneImage> wallpapers) {
		super(context, wallpapers);
		initRowCount();
	}

	private void initRowCount() {
		rowCount = 0;
		if (null != getItems() && !getItems().isEmpty()) {
			// Rounds n/2 up: 5 items give (5-1)/2+1 = 3 rows and 4 items give 2, while null or
			// empty gives 0.
			rowCount += (getItems().size() - 1) / 2 + 1;
		}
	}

	public void refreshWallpapers(List<WallpaperOneImage> wallpapers) {
		if (!wallpapers.isEmpty()) {
			setItems(wallpapers);
			// Recomputed before notifying so that getCount matches the new list; an empty list is
			// ignored.
			initRowCount();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return rowCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PairViewHolder holder;
		if (null == convertView) {
			holder = new PairViewHolder(this);
			convertView = getInflater().inflate(2130903249, null);
			holder.leftView = (WallPaperGridItemView) convertView.findViewById(R.id.item1);
			holder.rightView = (WallPaperGridItemView) convertView.findViewById(R.id.item2);
			convertView.setTag(holder);
		} else {
			holder = (PairViewHolder) convertView.getTag();
		}

		// bind data objects to views
		int index = position * 2;
		bindItem(index, holder.leftView);
		bindItem(index + 1, holder.rightView);

		return convertView;
	}

	private void bindItem(int index, WallPaperGridItemView item) {
		// With 5 items, row 2 binds index 4 on the left and finds index 5 past the end.
		if (index < getItems().size()) {
			item.setVisibility(View.VISIBLE);
			WallpaperOneImage wallpaper = getItems().get(index);
			// Writes classId onto the shared list object itself before binding.
			wallpaper.classId = 1004;
			item.bind((Activity) this.getContext(), index, null, wallpaper);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's layout space.
			item.setVisibility(View.INVISIBLE);
		}
	}
}
