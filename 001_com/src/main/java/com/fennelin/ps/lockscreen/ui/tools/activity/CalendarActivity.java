/*
 * Shows a month calendar with year and month labels, steps the shown month back or forward, and
 * highlights today's weekday header. One Calendar holds the shown date. showPreviousMonth and
 * showNextMonth move it and then call refreshDisplay, which pushes the labels and the year, month
 * and day into the CalendarView. The click and date-select listeners are built from this activity
 * in field initializers and attached to the views in initContent, which must set calendar before
 * its first refreshDisplay.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.widget.CalendarSwipeListener;
import com.fennelin.ps.lockscreen.ui.tools.widget.CalendarView;
import com.fennelin.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CalendarActivity extends BaseActivity
{
	private TextView yearView;
	private TextView monthView;
	private SimpleDateFormat monthFormat;
	private SimpleDateFormat yearFormat;
	private CalendarView calendarView;
	/**
	 * Package-private, like the listener fields and the month methods, so other classes in this
	 * package can reach it; it is null until initContent runs.
	 */
	Calendar calendar;

	/**
	 * 监听切换月份按钮
	 */
	View.OnClickListener navigationListener = new CalendarNavigationListener(this);

	/**
	 * 监听日历点击事件
	 */
	CalendarSwipeListener dateSelectListener = new CalendarSelectListener(this);

	/**
	 * Calendar.MONTH is zero-based, so the view receives 0 for January; both labels are formatted
	 * from the same Date, so year and month always agree.
	 */
	final void refreshDisplay()
	{
		Date date = calendar.getTime();
		yearView.setText(yearFormat.format(date));
		monthView.setText(monthFormat.format(date));
		calendarView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 切换到上一个月
	 */
	void showPreviousMonth()
	{
		// Calendar.add carries across years and clamps the day, so day 31 stepped into a 30-day
		// month becomes day 30.
		calendar.add(Calendar.MONTH, -1);
		refreshDisplay();
	}

	/**
	 * 切换到下一个月
	 */
	void showNextMonth()
	{
		calendar.add(Calendar.MONTH, 1);
		refreshDisplay();
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		calendarView = (CalendarView) findViewById(R.id.calendar_calendarView);
		calendarView.setListener(dateSelectListener);

		findViewById(R.id.calendar_prev_month_button).setOnClickListener(navigationListener);
		findViewById(R.id.calendar_next_month_button).setOnClickListener(navigationListener);
		yearView = (TextView) findViewById(R.id.calendar_yearLabel);
		monthView = (TextView) findViewById(R.id.calendar_monthLabel);
		calendar = Calendar.getInstance();
		// Month names are always Chinese whatever the device locale, while the year uses the
		// default locale.
		monthFormat = new SimpleDateFormat("MMMM", Locale.CHINA);
		yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
		refreshDisplay();

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday (4) picks child 3,
		// and the header layout's first child is taken as Sunday; this reads today because
		// calendar has not moved yet.
		int todayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		ViewGroup wListLayout = (ViewGroup) findViewById(R.id.calendar_weekday_textLayout);
		TextView todayText = (TextView) wListLayout.getChildAt(todayIndex);
		todayText.setTextColor(Color.WHITE);
		
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.act_calendar;
	}

	@Override
	public void handleBack()
	{
		Logger.log("DEVLOG", "调用" + getClass().getSimpleName() + "close方法");
		finish();
		// Called right after finish so the closing screen slides out with these animations.
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}
}
