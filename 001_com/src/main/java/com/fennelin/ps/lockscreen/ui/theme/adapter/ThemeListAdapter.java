/*
 * Shows ThemeEntity items as theme rows. A new row gets its own ThemeItemHolder, and a recycled
 * row is rebound through bind, which keeps download listeners pointed at the theme currently
 * shown.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.util.log.Logger;

import java.util.List;

public final class ThemeListAdapter extends ItemListAdapter<ThemeEntity> {
	public ThemeListAdapter(Context context, List<ThemeEntity> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeItemHolder holder;
		if (convertView == null) {
			// The holder inflates the row against parent without attaching it, and the view is
			// tagged with the holder so it can be reused.
			holder = new ThemeItemHolder(this, parent);
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			holder = (ThemeItemHolder) convertView.getTag();
		}
		ThemeEntity theme = getItem(position);
		holder.bind(theme);
		Logger.d("albumtag", "position " + position + " " + theme.toString());
		return convertView;
	}
}
