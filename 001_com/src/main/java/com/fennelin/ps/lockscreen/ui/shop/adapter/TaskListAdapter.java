/*
 * Renders score tasks in a list, one row per task, reusing a TaskViewHolder kept in each row's
 * tag. Each row shows the task description, an optional subtitle, and either the points to earn
 * or, once the task is finished, a done marker.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.shop.TaskListResponse;

import java.util.List;

public final class TaskListAdapter extends
		ItemListAdapter<TaskListResponse.ScoreTask> {

	public TaskListAdapter(Context context,
			List<TaskListResponse.ScoreTask> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder viewHolder;
		View view = convertView;
		if (view == null) {
			view = getInflater().inflate(R.layout.list_item_point_top, null);
			viewHolder = new TaskViewHolder();
			// The holder's fields are filled right after tagging and are read back from the tag
			// whenever the list passes in a recycled row.
			view.setTag(viewHolder);
			viewHolder.title = (TextView) view.findViewById(R.id.goods_title);
			viewHolder.doneIcon = view.findViewById(R.id.task_doneIcon);
			viewHolder.points = (TextView) view.findViewById(R.id.task_points);
			viewHolder.pointsLabel = (TextView) view
					.findViewById(R.id.task_points_label);
			viewHolder.pointsDivider = view.findViewById(R.id.divider_1);
			viewHolder.divider = view.findViewById(R.id.divider_3);
			viewHolder.subtitle = (TextView) view
					.findViewById(R.id.task_subtitle);
		} else {
			viewHolder = (TaskViewHolder) view.getTag();
		}
		TaskListResponse.ScoreTask task = getItem(position);
		viewHolder.title.setText(task.desc);

		boolean hasSubTitle = !TextUtils.isEmpty(task.subDesc);
		// Visibility is set on every bind, because a recycled row may still show a previous task's
		// subtitle.
		viewHolder.subtitle.setVisibility(hasSubTitle ? View.VISIBLE
				: View.GONE);
		if (hasSubTitle) {
			viewHolder.subtitle.setText(task.subDesc);
		}

		boolean finishd = task.hasFinish();
		// Points, label and points divider show only for unfinished tasks; the done icon and other
		// divider take the opposite visibility, so exactly one set is visible.
		int visibility = finishd ? View.GONE : View.VISIBLE;
		viewHolder.points.setVisibility(visibility);
		viewHolder.pointsLabel.setVisibility(visibility);
		viewHolder.pointsDivider.setVisibility(visibility);
		viewHolder.points.setText("+" + task.score);
		visibility = finishd ? View.VISIBLE : View.GONE;
		viewHolder.doneIcon.setVisibility(visibility);
		viewHolder.divider.setVisibility(visibility);
		return view;
	}

}
