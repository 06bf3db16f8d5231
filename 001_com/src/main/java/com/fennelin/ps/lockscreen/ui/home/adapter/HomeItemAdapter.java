/*
 * List adapter that shows each HomeAppInfo as a row with its icon and title, reusing rows through
 * a view holder kept in each row's tag.
 */
package com.fennelin.ps.lockscreen.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.HomeAppInfo;

import java.util.List;

public final class HomeItemAdapter extends ItemListAdapter<HomeAppInfo>  {

	private HomeItemViewHolder holder;
	/**
	 * The same list passed to the superclass, kept here so getView can index into it directly.
	 */
	private List<HomeAppInfo> items2;

	public HomeItemAdapter(Context context, List<HomeAppInfo> items) {
		super(context, items);
		this.items2 = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// New rows are inflated with a null parent and given a fresh holder; recycled rows take
		// their holder from the tag.
		if (convertView == null) {
			holder = new HomeItemViewHolder(this);
			view = getInflater().inflate(R.layout.intent_call_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.intent_call_icon);
			holder.title = (TextView) view.findViewById(R.id.intent_call_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HomeItemViewHolder) view.getTag();
		}
		// position must be a valid index into items2; the row shows whatever that list holds at
		// that index when getView is called.
		HomeAppInfo appInfo = items2.get(position);
		holder.icon.setImageDrawable(appInfo.getIcon());
		holder.title.setText(appInfo.getTitle());
		return view;
	}
}
