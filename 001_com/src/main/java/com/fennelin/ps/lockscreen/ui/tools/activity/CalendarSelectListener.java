/*
 * Maps the calendar widget's swipe callbacks to CalendarActivity's month steps: onPrevious shows
 * the previous month and onNext shows the next one.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import com.fennelin.ps.lockscreen.ui.tools.widget.CalendarSwipeListener;

/**
 * 在日历上左右滑动切换月份
 */
final class CalendarSelectListener implements CalendarSwipeListener {

	final CalendarActivity activity;

	CalendarSelectListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrevious() {
		activity.showPreviousMonth();
	}

	@Override
	public void onNext() {
		activity.showNextMonth();
	}
}
