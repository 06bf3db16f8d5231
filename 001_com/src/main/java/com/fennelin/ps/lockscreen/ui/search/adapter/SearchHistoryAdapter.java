/*
 * List adapter that shows saved search words, each with a delete icon, over a list it shares with
 * a SearchHistoryHost. Row clicks go to the host as a search, and delete clicks remove the entry
 * and ask the host to save. showAll is set true in the constructor and nothing here changes it, so
 * every item shows. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.fennelin.ps.lockscreen.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.search.activity.SearchHistoryHost;

import java.util.List;

public final class SearchHistoryAdapter extends BaseAdapter {

	List<String> items;
	SearchHistoryHost activity;
	private boolean showAll;
	private LayoutInflater inflater;

	public SearchHistoryAdapter(List<String> list, SearchHistoryHost activity) {
		items = list;
		showAll = true;
		this.activity = activity;
		inflater = LayoutInflater.from((Context) activity);
	}

	@Override
	public final int getCount() {
		// With showAll false the count would be capped at 2: five items give 2, one item gives 1.
		return showAll || items.size() <= 2 ? items.size() : 2;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled. A recycled row reuses the holder in
		// its tag and skips the view lookups.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.item_search_history, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position));
		// New listeners are attached on every bind, so a recycled row always acts on its current
		// position rather than the one it was created for.
		holder.title.setOnClickListener(new ItemClickListener(this, position));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		return convertView;
	}
}
