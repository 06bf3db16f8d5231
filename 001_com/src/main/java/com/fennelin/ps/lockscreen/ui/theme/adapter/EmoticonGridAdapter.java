/*
 * Grid adapter that shows one fixed-size page of emoticon drawables plus one extra cell with a
 * fixed picture. The constructor copies every resource id from Emoticons.getFaceMap into a list
 * once. getItem and getView then map a cell position to a list index by adding page times
 * PAGE_SIZE.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.theme.helper.Emoticons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Shows one page of a resource id grid; page is multiplied by pageSize, so it picks which page
 * of items this grid shows.
 */
public final class EmoticonGridAdapter extends BaseAdapter {
	/**
	 * Filled once by the constructor; it holds copies of the map's values, so later changes to the
	 * map are not seen.
	 */
	private List<Integer> items = new ArrayList<Integer>();
	private LayoutInflater inflater;
	private Map<String, Integer> resources;
	/**
	 * Zero-based page index: page 0 starts at item 0.
	 */
	private int page = 0;

	public EmoticonGridAdapter(Context context, int page) {
		inflater = LayoutInflater.from(context);
		this.page = page;
		resources = Emoticons.getFaceMap();
		loadItems();
	}

	/**
	 * Items follow the map's iteration order, so a cell's picture depends on the order
	 * getEmoticons returns.
	 */
	private void loadItems() {
		final Iterator<Entry<String, Integer>> iterator = resources.entrySet().iterator();
		while (iterator.hasNext()) {
			items.add(iterator.next().getValue());
		}
	}

	/**
	 * The count does not depend on how many faces exist, so the last page is padded with empty
	 * cells.
	 */
	@Override
	public int getCount() {
		// One cell more than a page; the extra cell at position pageSize shows a fixed drawable.
		return Emoticons.PAGE_SIZE + 1;
	}

	@Override
	public Object getItem(int position) {
		// The same offset as getView; the extra cell and cells past the list hold no item.
		final int i = page * Emoticons.PAGE_SIZE + position;
		return position < Emoticons.PAGE_SIZE && i < items.size() ? items.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are cell positions, not resource ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoticonViewHolder holder;
		if (convertView == null) {
			holder = new EmoticonViewHolder();
			// Inflated without a parent, so the layout parameters on the XML root are not applied.
			convertView = inflater.inflate(R.layout.wallpaper_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.wallpaper_view);
			convertView.setTag(holder);
		} else {
			holder = (EmoticonViewHolder) convertView.getTag();
		}

		if (position == Emoticons.PAGE_SIZE) {
			holder.image.setImageResource(R.drawable.vector_default_login_picker);
			holder.image.setBackgroundDrawable(null);
		} else {
			// Offset into the full list, e.g. page 2, pageSize 20, position 3 gives item 43.
			final int i = page * Emoticons.PAGE_SIZE + position;
			// Cells past totalCount are cleared so a recycled view does not keep an earlier image.
			if (i < Emoticons.FACE_COUNT) {
				holder.image.setImageResource((Integer) items.get(i));
			} else {
				holder.image.setImageDrawable(null);
			}
		}
		return convertView;
	}

}
