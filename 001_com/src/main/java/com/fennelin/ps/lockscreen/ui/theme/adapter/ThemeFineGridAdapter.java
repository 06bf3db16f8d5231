/*
 * Shows a theme group as rows of three theme cells followed by one footer row, inside a base
 * adapter that inserts ad slots. computeRowCount sizes the rows and hands the total to the base
 * through setFixedCount, so it must run again whenever the group changes, as setData does before
 * notifying. getItemView picks footer or cell row by view type, and each cell's tag holds its
 * theme index so a click can open the detail screen at that index.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeGroup;
import com.fennelin.ps.lockscreen.ui.base.adapter.AdInsertAdapter;
import com.fennelin.ps.lockscreen.ui.base.adapter.AdViewHolder;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeFineGridItemView;
import com.fennelin.util.log.Logger;

public final class ThemeFineGridAdapter extends AdInsertAdapter<ThemeEntity> implements View.OnClickListener {

	private int rowCount = 1;

	private ThemeGroup data;
	private LayoutInflater inflater2;
	private Context context2;

	public ThemeFineGridAdapter(Context c, ThemeGroup item, AdType type) {
		super(c, item.themes, type);
		context2 = c;
		data = item;
		inflater2 = LayoutInflater.from(c);
		computeRowCount();
	}

	public void setData(ThemeGroup item) {
		data = item;
		computeRowCount();
		notifyDataSetChanged();
	}

	// 设置gridview有多少行
	private void computeRowCount() {
		rowCount = 0;
		// A null or empty list leaves rowCount at zero and never reaches setFixedCount.
		if (data.themes == null || data.themes.isEmpty())
			return;
		// This is the ceiling of size over three, plus one footer row: 7 themes give (7 - 1) / 3 +
		// 1 = 3 rows, so rowCount ends at 4.
		rowCount += (data.themes.size() - 1) / 3 + 1;
		Logger.log(tag, "count=" + data.themes);
		// 在最后一行插入footerview
		rowCount++;
		setFixedCount(rowCount);
		Logger.log(tag, "设置得count = " + rowCount + " 最终得count = " + getCount());
	}

	@Override
	protected View getItemView(int position, View v) {
		int type = getBaseItemViewType(position);
		FooterViewHolder footerHolder;
		FineGridViewHolder holder;
		if (type == 0) {
			if (v == null) {
				footerHolder = new FooterViewHolder(this);
				v = inflater2.inflate(2130903139, null);
				footerHolder.view = v;
				v.setTag(footerHolder);
			} else {
				v.getTag();
			}
		} else if (type == 1) {
			if (v == null) {
				holder = new FineGridViewHolder(this);
				v = inflater2.inflate(2130903137, null);
				holder.firstItem = (ThemeFineGridItemView) v.findViewById(R.id.grid_item_first);
				holder.firstItem.setOnClickListener(this);
				holder.secondItem = (ThemeFineGridItemView) v.findViewById(R.id.grid_item_second);
				holder.secondItem.setOnClickListener(this);
				holder.thirdItem = (ThemeFineGridItemView) v.findViewById(R.id.grid_item_third);
				holder.thirdItem.setOnClickListener(this);
				v.setTag(holder);
			} else {
				holder = (FineGridViewHolder) v.getTag();
			}
			// The row position times three gives the first theme index, so row 2 binds themes 6, 7
			// and 8.
			int pos = position * 3;
			bindItem(pos, holder.firstItem);
			bindItem(pos + 1, holder.secondItem);
			bindItem(pos + 2, holder.thirdItem);
		}
		return v;
	}

	// 加载广告
	@Override
	protected View createAdSlot(Context context) {
		AdViewHolder holder = createHolder();
		int margin = context.getResources().getDimensionPixelSize(2131427458);
		holder.layoutParams.leftMargin = margin;
		holder.layoutParams.rightMargin = margin;
		holder.layoutParams.topMargin = 0;
		int bottomMargin = context.getResources().getDimensionPixelSize(2131427459);
		holder.layoutParams.bottomMargin = bottomMargin;
		// The margin changes take effect only once the params are set back on the content view.
		holder.contentView.setLayoutParams(holder.layoutParams);
		holder.bannerImage.setVisibility(View.VISIBLE);
		holder.bannerImage.setImageResource(2130837791);
		return holder.root;
	}

	private void bindItem(int pos, ThemeFineGridItemView itemView) {
		if (pos < data.themes.size()) {
			itemView.setTag(pos);
			itemView.setVisibility(View.VISIBLE);
			itemView.bindTheme(data.themes.get(pos));
		} else {
			// Cells past the end of the list are hidden but keep their space, so a short last row
			// stays aligned with full rows.
			itemView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getBaseItemViewType(int position) {
		// Only the last position, rowCount - 1, is the footer (type 0); every other position is a
		// row of cells (type 1).
		return position == rowCount - 1 ? 0 : 1;
	}

	@Override
	public int getBaseViewTypeCount() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		ThemeDetailWrapper.start(context2, (Integer) v.getTag(), data.themes);
	}
}
