/*
 * One click listener for both month buttons, told apart by view id; a click from any other view
 * does nothing.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.R;

/**
 * 上一月、下一月按钮
 */
final class CalendarNavigationListener implements View.OnClickListener {

	final CalendarActivity activity;

	CalendarNavigationListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.calendar_prev_month_button) {
			activity.showPreviousMonth();
		} else if (v.getId() == R.id.calendar_next_month_button) {
			activity.showNextMonth();
		}
	}
}
