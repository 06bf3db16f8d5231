/*
 * Checks festival, solar term and lunar-day labels for single days, including leap months, month
 * lengths and the first and last days the tables cover.
 */
package com.fennelin.util.lunar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The labels the calendar tool shows under each day: festival, else solar term, else lunar day. */
public class LunarCalendarTest {
    /**
     * One instance serves every check, so setCalendar must replace all state left from the
     * previous day.
     */
    private final LunarCalendar lunar = new LunarCalendar();

    @Test
    public void knownDates() {
        check(2024, 2, 10, "春节", "", "正月");
        check(2024, 9, 17, "中秋节", "", "十五");
        // 腊月 of lunar 2022 had 30 days; of lunar 2100, 29.
        check(2023, 1, 21, "除夕", "", "三十");
        check(2101, 1, 28, "除夕", "", "廿九");
        check(2024, 3, 1, "", "", "廿一");
        check(2024, 10, 1, "国庆节", "", "廿九");
        // 立春 of 2025 fell on 3 February, 2024's on the 4th.
        check(2025, 2, 3, "", "立春", "初六");
        check(2024, 2, 4, "", "立春", "廿五");
        check(2024, 12, 21, "", "冬至", "廿一");
        // Leap months: 闰四月 of 2020, and the 闰十一月 of 2033.
        check(2020, 5, 23, "", "", "闰四月");
        check(2020, 6, 25, "端午节", "", "初五");
        check(2033, 12, 22, "", "", "闰冬月");
        // The earliest covered day; daysOutsideTheTablesHaveNoLabels checks the day before it and
        // the day after the last 除夕 check.
        check(1900, 1, 31, "春节", "", "正月");
    }

    @Test
    public void daysOutsideTheTablesHaveNoLabels() {
        check(1900, 1, 30, "", "", "");
        check(2101, 1, 29, "", "", "");
    }

    private void check(int year, int month, int day, String festival, String term, String lunarDay) {
        Calendar calendar = new GregorianCalendar();
        // month is 1-based here and Calendar's is 0-based; the time of day stays as it was when
        // the calendar was created.
        calendar.set(year, month - 1, day);
        lunar.setCalendar(calendar);
        // Used as the assertion message, so a failure names the date.
        String date = year + "-" + month + "-" + day;
        assertEquals(date, festival, lunar.getFestival());
        assertEquals(date, term, lunar.getSolarTerm());
        assertEquals(date, lunarDay, lunar.getLunarDay());
    }
}
