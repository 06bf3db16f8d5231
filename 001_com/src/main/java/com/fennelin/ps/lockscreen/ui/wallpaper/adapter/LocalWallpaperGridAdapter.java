/*
 * Two-column, row-based adapter for a wallpaper list that can also report clicks on a "more"
 * control. getCount returns the cached rowCount, which is computed only in the constructor and in
 * refreshWallpapers, so any change to the list must go through refreshWallpapers. getView reuses a
 * LocalGridViewHolder kept in the row tag and binds items 2n and 2n+1. Clicks on the first item's
 * more control arrive at onMoreClicked, which forwards them to the listener given to
 * setLoadMoreListener.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.listener.OnMoreClickListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.List;

/**
 * Wallpaper for classification wallpapers list UI adapter.
 */
public final class LocalWallpaperGridAdapter extends ItemListAdapter<WallpaperOneImage> implements OnMoreClickListener {

	private int rowCount;//条目个数(行数)
	private OnMoreClickListener loadMoreListener;//点击更多

	/**
	 * Construct an instance of <code>LocalWallpaperGridAdapter</code>.
	 * 
	 * @param context the management context object
	 * @param wallpapers wallpaper data set
	 */
	public LocalWallpaperGridAdapter(Context context, List<WallpaperOneImage> wallpapers) {
		super(context, wallpapers);
		initRowCount();
	}

	//初始化条目个数(行数)
	private void initRowCount() {
		// Reset first so a null or empty list gives zero rows instead of keeping the previous
		// count.
		rowCount = 0;
		if (null != getItems() && !getItems().isEmpty()) {
			// Rounds size/2 up for two columns: 1 wallpaper gives 1 row, 4 give 2 rows, 5 give 3
			// rows.
			rowCount += (getItems().size() - 1) / 2 + 1;//只列两列
		}
	}

	/**
	 * Replaces any earlier listener; passing null makes onMoreClicked do nothing again.
	 */
	public void setLoadMoreListener(OnMoreClickListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void onMoreClicked() {
		// Does nothing until setLoadMoreListener has been called.
		if (null != loadMoreListener) {
			loadMoreListener.onMoreClicked();
		}
	}

	/**
	 * 刷新数据
	 *
	 * @param wallpapers data set [壁纸]
	 */
	public void refreshWallpapers(List<WallpaperOneImage> wallpapers) {
		setItems(wallpapers);
		// getCount returns this cached row count, not the list size, so it must be recomputed
		// before notifying the view.
		initRowCount();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// This is the number of rows; each row holds two wallpapers.
		return rowCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalGridViewHolder holder;
		// A holder is created only for a new row view and stored in its tag, so reused rows skip
		// the findViewById calls.
		if (null == convertView) {
			holder = new LocalGridViewHolder(this);
			// The row layout is given by its raw resource id; it must contain item1 and item2 for
			// the lookups below.
			convertView = getInflater().inflate(2130903250, null);
			holder.leftItem = (WallPaperGridItemView) convertView.findViewById(R.id.item1);
			holder.rightItem = (WallPaperGridItemView) convertView.findViewById(R.id.item2);
			convertView.setTag(holder);
		} else {
			holder = (LocalGridViewHolder) convertView.getTag();
		}

		// bind two wallpapers per row
		int index = position * 2;
		// Row n shows items 2n and 2n+1, so row 2 shows items 4 and 5.
		bindItem(index, holder.leftItem);
		// On the last row of an odd count, index + 1 equals the size, so bindItem hides the right
		// cell.
		bindItem(index + 1, holder.rightItem);

		return convertView;
	}

	// bind wallpaper data to view
	private void bindItem(int index, WallPaperGridItemView item) {
		if (index < getItems().size()) {
			item.setVisibility(View.VISIBLE);
			if (index > 0) {
				item.bind((Activity) getContext(), index - 1, null, getItems().get(index));
			} else {
				item.bind((Activity) getContext(), index, null, getItems().get(index));
			}
			if (0 == index) {
				// Only the item at index 0 gets this adapter as its more listener. Its clicks
				// reach loadMore here.
				item.setMoreListener(this);
			}
		} else {
			// INVISIBLE keeps the empty right cell's space, so a lone last item keeps its half
			// width.
			item.setVisibility(View.INVISIBLE);
		}
	}
}
