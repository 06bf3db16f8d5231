/*
 * List adapter that draws each home-screen app as a row with icon, label and check mark, and shows
 * the mark only on the row equal to the picker's currentApp. Rows are recycled: a
 * LauncherViewHolder stored in the view's tag keeps the looked-up child views, so the lookups run
 * once per inflated row.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.HomeAppInfo;
import com.fennelin.util.log.Logger;

import java.util.List;

final class LauncherAdapter extends ItemListAdapter<HomeAppInfo> {

	final LauncherPicker picker;

	public LauncherAdapter(LauncherPicker picker, Context context, List<HomeAppInfo> items) {
		super(context, items);
		this.picker = picker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LauncherViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new LauncherViewHolder(this);
			convertView = getInflater().inflate(
					R.layout.phone_launcher_picker_item, parent, false);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.label);
			viewHolder.checkMark = convertView.findViewById(R.id.check_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LauncherViewHolder) convertView.getTag();
		}
		HomeAppInfo launcherApp = getItem(position);
		viewHolder.icon.setImageDrawable(launcherApp.getIcon());
		viewHolder.label.setText(launcherApp.getLabel());
		// Logs both package and activity pairs on every bind.
		Logger.log("DEVLOG", " saveLauncherApp : " + picker.currentApp.getPackageName() + " : "
				+ picker.currentApp.getActivityName() + " launcherApp : " + launcherApp.getPackageName()
				+ " : " + launcherApp.getActivityName());
		// currentApp holds only the saved package and activity names, with null icon and label, so
		// the mark depends on how HomeAppInfo.equals treats those fields.
		viewHolder.checkMark.setVisibility(picker.currentApp.equals(launcherApp) ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
