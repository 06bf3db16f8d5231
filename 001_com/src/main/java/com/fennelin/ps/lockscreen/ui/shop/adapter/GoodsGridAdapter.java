/*
 * Lays goods out three per list row. getCount reports rows, getView maps row n to items 3n to
 * 3n+2, and bindGoods fills each of the three cells from the backing list. Each row's three cell
 * holders are built once when the row is inflated and stored in its tag as an array. Clicks on a
 * cell go to the supplied OnItemClickListener with the item index from the cell's tag, so the
 * listener receives item positions, not row positions.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;

import java.util.List;

public final class GoodsGridAdapter extends ItemListAdapter<Goods> implements
		OnClickListener {

	private final OnItemClickListener itemClickListener;

	public GoodsGridAdapter(Context context, List<Goods> items,
			OnItemClickListener itemClickListener) {
		super(context, items);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// Rounds up: 7 goods give 7/3 = 2, plus 1 for the remainder, so 3 rows, the last holding
		// one item.
		int result = count / 3;
		if ((count % 3) > 0) {
			result += 1;
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GoodsViewHolder[] holders = null;
		if (view == null) {
			view = getInflater().inflate(R.layout.list_item_goods_grid, null,
					false);
			holders = new GoodsViewHolder[] {
					createViewHolder(view, R.id.goods_grid_item_1),
					createViewHolder(view, R.id.goods_grid_item_2),
					createViewHolder(view, R.id.goods_grid_item_3) };
			view.setTag(holders);
		} else {
			holders = (GoodsViewHolder[]) view.getTag();
		}

		int firstIndex = position * 3;

		bindGoods(firstIndex, holders[0]);
		bindGoods(firstIndex + 1, holders[1]);
		bindGoods(firstIndex + 2, holders[2]);
		return view;
	}

	private void bindGoods(int index, GoodsViewHolder holder) {
		// Cells past the last item are hidden but keep their space, so a short last row stays
		// aligned.
		if (index >= getItems().size()) {
			holder.container.setVisibility(View.INVISIBLE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.container.setOnClickListener(this);
			// The index is stored for onClick, which passes it to the listener as the position.
			holder.container.setTag(index);
			Goods goods = getItem(index);
			holder.name.setText(goods.name);
            goods.showImage(holder.icon);

            boolean hasBuy = goods.hasBuy();
            boolean hasUse = goods.hasUse();
			Drawable left = null;
			int padding = 0;
			// Bought or in-use goods show a status text instead of the price and drop the left
			// price icon. Otherwise the icon and padding captured when the holder was created are
			// restored, because a recycled cell may have had them cleared.
			if (hasBuy || hasUse) {
				if (hasUse) {
					holder.price.setText("已装扮");
				} else
					holder.price.setText("已购买");
			} else {
				holder.price.setText(goods.price + "");
				left = holder.priceDrawables[0];
				padding = holder.drawablePadding;
			}

			holder.price.setCompoundDrawablePadding(padding);
			holder.price.setCompoundDrawables(left, null, null, null);
			holder.checkmark.setVisibility(hasUse ? View.VISIBLE : View.GONE);
		}
	}

	private static GoodsViewHolder createViewHolder(View root, int id) {
		View container = root.findViewById(id);
		GoodsViewHolder holder = new GoodsViewHolder();
		holder.container = container;
		holder.icon = (ImageView) container.findViewById(R.id.goods_icon);
		holder.name = (TextView) container.findViewById(R.id.goods_title);
		holder.price = (TextView) container.findViewById(2131493522);
		holder.priceDrawables = holder.price.getCompoundDrawables();
		holder.drawablePadding = holder.price.getCompoundDrawablePadding();
		holder.checkmark = (ImageView) container.findViewById(R.id.checkmark);
		return holder;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goods_grid_item_1 || id == R.id.goods_grid_item_2
				|| id == R.id.goods_grid_item_3) {
			int pos = (Integer) v.getTag();
			itemClickListener.onItemClick(null, v, pos, id);
		}
	}

}
