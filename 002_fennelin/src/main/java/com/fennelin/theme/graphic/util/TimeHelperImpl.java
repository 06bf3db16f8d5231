/*
 * Formats the current time into cached strings: hour-minute, date and weekday come from
 * SimpleDateFormat patterns, and a zero-padded hour and minute come from a Calendar. The Builder
 * collects optional formats, and the private constructor falls back to default-locale patterns for
 * any left null. It then calls updateDate once, so the getters are filled right after build.
 * Getters only return the cached strings, which stay fixed until updateDate is called again.
 */
package com.fennelin.theme.graphic.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeHelperImpl implements TimeHelper {

    public static final String HOUR_HH_mm    = "HH:mm";
    public static final String DATE_MM_dd    = "MM/dd";
    public static final String DATE_yyyy_MM_dd    = "yyyy/MM/dd";
    public static final String WEEK          = "EEEE";
    public static final String WEEK_SHORT    = "EEE";

    private SimpleDateFormat   hourMinFormat;
    private SimpleDateFormat   dateFormat;
    private SimpleDateFormat   weekFormat;

    private String             hourMinStr;
    private String             minStr;

    private String             hourStr;

    private String             dateStr;
    private String             weekStr;

    private TimeHelperImpl(Builder builder) {
    	// Each null builder format is replaced by its default pattern: HH:mm, MM/dd or EEEE.
    	hourMinFormat = builder.hourMinFormat == null ? new SimpleDateFormat(HOUR_HH_mm, Locale.getDefault())
				: builder.hourMinFormat;
        dateFormat = builder.dateFormat == null ? new SimpleDateFormat(DATE_MM_dd, Locale.getDefault()) : builder.dateFormat;
        weekFormat = builder.weekFormat == null ? new SimpleDateFormat(WEEK, Locale.getDefault()) : builder.weekFormat;

        updateDate();
    }

    @Override
    public String getHour() {
        return hourStr;
    }

    @Override
    public String getDate() {
        return dateStr;
    }

    @Override
    public String getWeek() {
        return weekStr;
    }

    @Override
    public void updateDate() {
        // One Date feeds both the formatters and the Calendar, so all strings describe the same
        // instant.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        hourMinStr = hourMinFormat.format(date);
        dateStr = dateFormat.format(date);
        weekStr = weekFormat.format(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // The 24-hour value is padded to two digits, so 9 becomes "09" and 14 stays "14"; minutes
        // are padded the same way below.
        hourStr = (hour < 10 ? "0" : "") + hour;
        int min = cal.get(Calendar.MINUTE);
        minStr = (min < 10 ? "0" : "") + min;
    }

    @Override
    public String getMinute() {
        return minStr;
    }

	@Override
	public String getHourMin() {
		return hourMinStr;
	}

	/**
	 * Each field can be set from a pattern string or from a ready formatter. Both setters write
	 * the same field, so the later call wins. Pattern strings are parsed with the default locale.
	 */
	public static class Builder {

		public SimpleDateFormat hourMinFormat;
        public SimpleDateFormat dateFormat;
        public SimpleDateFormat weekFormat;

		public Builder hourMinStr(String hourHhMm) {
        	hourMinFormat = new SimpleDateFormat(hourHhMm, Locale.getDefault());
            return this;
        }
        
        public Builder dateStr(String dataMmDd) {
        	dateFormat = new SimpleDateFormat(dataMmDd, Locale.getDefault());
            return this;
        }
        
        public Builder weekStr(String weekFormatStr) {
        	weekFormat = new SimpleDateFormat(weekFormatStr, Locale.getDefault());
            return this;
        }

        public Builder hourMinFormat(SimpleDateFormat simpleDateFormat) {
            hourMinFormat = simpleDateFormat;
            return this;
        }

        public Builder dateFormat(SimpleDateFormat simpleDateFormat) {
            dateFormat = simpleDateFormat;
            return this;
        }

        public Builder weekFormat(SimpleDateFormat simpleDateFormat) {
            weekFormat = simpleDateFormat;
            return this;
        }

        public TimeHelper build() {
            return new TimeHelperImpl(this);
        }
    }
}
