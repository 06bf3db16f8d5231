/*
 * Binds GuideItem rows into the lock_guide_item layout, reusing recycled views through a
 * GuideItemViewHolder kept in each view's tag. Each bind sets the title and summary, marks the
 * icon selected when the item is not checked, and makes the item itself the icon's click handler.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;

import java.util.List;

final class GuideItemAdapter extends ItemListAdapter<GuideItem> {

	final LockSettingGuideAct activity;

	public GuideItemAdapter(LockSettingGuideAct act, Context c, List<GuideItem> datas) {
		super(c, datas);
		activity = act;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		GuideItemViewHolder holder = null;
		// init view
		if (view == null) {
			view = getInflater().inflate(R.layout.lock_guide_item, parent, false);
			holder = new GuideItemViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.guide_title);
			holder.summaryView = (TextView) view.findViewById(R.id.guide_summary);
			holder.iconView = (ImageView) view.findViewById(R.id.guide_icon);
			view.setTag(holder);
		} else {
			holder = (GuideItemViewHolder) view.getTag();
		}

		GuideItem si = getItem(position);
		holder.titleView.setText(si.title);
		holder.summaryView.setText(si.summary);
		// isChecked is called on every bind, so rows that query system state show its current
		// value whenever the list redraws.
		holder.iconView.setSelected(!si.isChecked());
		// Only the icon receives the click listener, not the whole row.
		holder.iconView.setOnClickListener(si);
		return view;
	}
}
