/*
 * Binds each ThemeNew to a theme_news_grid_item row, reusing recycled rows through the ViewHolder
 * stored as each row's tag.
 */
package com.fennelin.ps.lockscreen.ui.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.plugin.theme.container.db.entity.ThemeNew;
import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen100.R;

import java.util.List;

public final class ThemeNewAdapter extends ItemListAdapter<ThemeNew> {

	public ThemeNewAdapter(Context context, List<ThemeNew> datas) {
		super(context, datas);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its views once. The cover and badge views are found but never bound,
		// so they keep their inflated content.
		if (convertView == null) {
			holder = new ViewHolder(ThemeNewAdapter.this);
			convertView = getInflater().inflate(R.layout.theme_news_grid_item, null);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.ivStatus);
			convertView.setTag(holder);
		} else {
			// A recycled row must carry the ViewHolder tag set when it was created.
			holder = (ViewHolder) convertView.getTag();
		}

		ThemeNew themeNew = getItem(position);
		holder.titleText.setText(themeNew.title);
		return convertView;
	}
}
