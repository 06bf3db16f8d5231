/*
 * Score event record stored in the score_event table and stamped with the day it was created. The
 * day is packed into one int, and helpers turn it back into a calendar, a yyyyMMdd string, or a
 * comparison against the current day.
 */
package com.fennelin.ps.lockscreen.service.data.response.score;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Table(name = "score_event")
public class ScoreContext {

	/**
	 * Multiplier that packs year and day-of-year into one int; this works because day-of-year
	 * never exceeds 366.
	 */
	static final int YEAR_NUM = 1000;

	public static final int RESULT_CODE_NOT_SEND = 1;
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
	
	@Id
	public int dbId;

	public ScoreContext() {
	}

	public ScoreContext(int eventId, String pkg, String resName, int resType) {
		this.eventId = eventId;
		this.pkgName = pkg;
		this.resName = resName;
		this.resType = resType;
		// Stamps the event with the current day, packed by getToday.
		this.day = getToday();
	}

	public int eventId;

	public String pkgName;

	public String resName;

	public int resType;

	public int day;

	/**
	 * Transient fields are not stored in the table, so result code, message and score exist only
	 * in memory.
	 */
	@Transient
	public int resultCode;

	@Transient
	public String msg = "";

	@Transient
	public int score;

	/**
	 * Packs a calendar into year*1000 plus day-of-year: year Y with day-of-year 45 gives
	 * Y*1000+45.
	 */
	private static int getDay(Calendar calendar) {
		return calendar.get(Calendar.YEAR) * YEAR_NUM
				+ calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Reverses getDay by division and remainder, so Y*1000+45 gives back year Y and day 45;
	 * time-of-day fields stay those of the current moment.
	 */
	private Calendar getDayCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, day / YEAR_NUM);
		calendar.set(Calendar.DAY_OF_YEAR, day % YEAR_NUM);
		return calendar;
	}

	public static int getToday() {
		return getDay(Calendar.getInstance());
	}

	public String getDayStr() {
		return DATE_FORMAT.format(getDayCalendar().getTime());
	}

	public boolean isDoneToday() {
		Calendar now = Calendar.getInstance();
		Calendar day = getDayCalendar();
		return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == day
						.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True only when the stored day is strictly earlier than today, comparing the year first and
	 * then day-of-year; the same day gives false.
	 */
	public boolean isFinishBeforeToday() {

		Calendar now = Calendar.getInstance();
		Calendar day = getDayCalendar();
		return now.get(Calendar.YEAR) > day.get(Calendar.YEAR)
				|| (now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
						&& now.get(Calendar.DAY_OF_YEAR) > day.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * If the string fails to parse, the stack trace is printed and day keeps its previous value.
	 */
	public void setDayFromStr(String str) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DATE_FORMAT.parse(str));
			day = getDay(calendar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
