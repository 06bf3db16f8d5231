/*
 * Caches a task row's views; TaskListAdapter stores it in the row tag.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

import android.view.View;
import android.widget.TextView;

final class TaskViewHolder {

	public TextView title;
	public View doneIcon;
	public TextView points;
	public TextView pointsLabel;
	public View pointsDivider;
	public View divider;
	public TextView subtitle;

}
