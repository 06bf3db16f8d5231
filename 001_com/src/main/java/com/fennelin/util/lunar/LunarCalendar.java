/*
 * Converts one solar date into its lunar date, festival and solar term. setCalendar stores the
 * solar year, month and day, then counts days from FIRST_DAY. It walks YEAR_INFO year by year and
 * then month by month, and keeps the lunar month, day, leap flag and month length in fields.
 * getFestival and getLunarDay read those fields and return "" while valid is false. getSolarTerm
 * reads only the solar fields and TERM_DAYS. Before setCalendar all three return "", because valid
 * is false and solarYear is 0. Each setCalendar call replaces the previous result.
 */
package com.fennelin.util.lunar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 农历: the lunar date and festival of a day from 1900-01-31 (the first day of lunar year 1900) to
 * the end of lunar year 2100, and its solar term in the years 1900 to 2101. Outside those ranges
 * the texts are "".
 */
public final class LunarCalendar {

    /**
     * One value per lunar year from 1900 to 2100. Bits 0-3 hold the leap month (0 for none); bit 4
     * + i is set when the year's i-th month, counting the leap month in its place, has 30 days
     * rather than 29.
     */
    private static final int[] YEAR_INFO = {
        0x16d28, 0x07520, 0x0ea50, 0x164a5, 0x064b0, 0x0a9b0, 0x15564, 0x056a0,
        0x0b590, 0x17522, 0x07520, 0x1b256, 0x0b250, 0x0a4b0, 0x12ab5, 0x0aad0,
        0x056a0, 0x0b692, 0x0da90, 0x1d927, 0x0d920, 0x0d250, 0x1a4d5, 0x0a560,
        0x02b60, 0x15b54, 0x06d40, 0x0ea90, 0x1e922, 0x0e920, 0x0d266, 0x052b0,
        0x0a570, 0x12b65, 0x0b5a0, 0x06d40, 0x0ec93, 0x07490, 0x16937, 0x0a930,
        0x052b0, 0x0a5b6, 0x0aad0, 0x056a0, 0x1b554, 0x0ba40, 0x0b490, 0x1a932,
        0x0a950, 0x152d7, 0x05360, 0x0aad0, 0x15aa5, 0x05b20, 0x0da50, 0x1d4a3,
        0x0d4a0, 0x0a958, 0x0a970, 0x05560, 0x0ab56, 0x0ad50, 0x06d20, 0x0ea54,
        0x0ea50, 0x064a0, 0x0c973, 0x0a9b0, 0x155a7, 0x056a0, 0x0b690, 0x17525,
        0x0b520, 0x0b250, 0x164b4, 0x0a4b0, 0x14ab8, 0x02ad0, 0x056d0, 0x0b696,
        0x0da90, 0x0d920, 0x1d254, 0x0d250, 0x1a4da, 0x0a560, 0x02b60, 0x05b56,
        0x06d50, 0x0ea90, 0x1e925, 0x0e920, 0x0d260, 0x0a563, 0x0a570, 0x14d68,
        0x035a0, 0x06d50, 0x16c95, 0x07490, 0x06930, 0x152b4, 0x052b0, 0x0a5b0,
        0x155a2, 0x056a0, 0x1b557, 0x0ba40, 0x0b490, 0x1a935, 0x0a950, 0x052d0,
        0x0aad4, 0x0ab50, 0x15aa9, 0x05d20, 0x0da50, 0x1d4a6, 0x0d4a0, 0x0c950,
        0x152e4, 0x05560, 0x0ab50, 0x15b22, 0x06d20, 0x0ea56, 0x07250, 0x064b0,
        0x0c975, 0x0cab0, 0x055a0, 0x0ad63, 0x0b690, 0x1752b, 0x0b520, 0x0b250,
        0x1a4b6, 0x0a4b0, 0x04ab0, 0x055b5, 0x05ad0, 0x0b6a0, 0x1b522, 0x0d920,
        0x1d257, 0x0d250, 0x0a550, 0x14ad5, 0x04b60, 0x05b50, 0x0daa3, 0x0ec90,
        0x1e928, 0x0e920, 0x0d260, 0x0a566, 0x0a570, 0x04d60, 0x06d54, 0x07550,
        0x07490, 0x0e933, 0x06930, 0x152b7, 0x052b0, 0x0a5b0, 0x155a5, 0x056a0,
        0x0b650, 0x174a4, 0x0b4a0, 0x1a958, 0x0a950, 0x052d0, 0x0aad6, 0x0ab50,
        0x05aa0, 0x0ba54, 0x0da50, 0x0d4a0, 0x1c953, 0x0c960, 0x194e7, 0x05560,
        0x0ab50, 0x15b25, 0x06d20, 0x0ea50, 0x0e4a4, 0x068b0, 0x0c978, 0x04ab0,
        0x055b0, 0x0ad66, 0x0b6a0, 0x07520, 0x17254, 0x0b250, 0x0a8b0, 0x149b2,
        0x04ab0
    };
    /** 1900-01-31, lunar 1900-01-01, in days since 1970-01-01. */
    private static final long FIRST_DAY = -25537;

    /**
     * Indexed by lunarMonth - 1, so month 11 prints 冬 and month 12 prints 腊.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Indexed by a day's last digit minus one. getLunarDay uses it for the 初, 十 and 廿 forms.
     */
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** The 24 solar terms in the order of the solar year, two a month. */
    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪",
            "大雪", "冬至"};
    /** The earliest day of the month on which each solar term falls in the years of TERM_DAYS. */
    private static final int[] TERM_FIRST_DAY = {4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20, 6, 22, 6, 22, 6, 22, 7,
            22, 6, 21, 6, 21};
    /**
     * The year of TERM_DAYS[0]. getSolarTerm subtracts it to find a year's entry, so 1900 maps to
     * index 0.
     */
    private static final int TERM_FIRST_YEAR = 1900;
    /**
     * One value per solar year from 1900 to 2101: bits 2i and 2i + 1 hold how many days after
     * TERM_FIRST_DAY[i] the term i falls, in China's time.
     */
    private static final long[] TERM_DAYS = {
        0x5aa665a65a56L, 0x6aaaa6aa9a5aL, 0xaaaaaabaaa6aL, 0xaaabbabbafaaL, 0x5aa665a65aabL, 0x6aaaa6aa9a5aL,
        0xaaaaaaaaaa6aL, 0xaaabbabbafaaL, 0x5aa665a65aabL, 0x6aaaa6aa9a5aL, 0xaaaaaaaaaa6aL, 0xaaabbabbafaaL,
        0x56a665a65aabL, 0x6aa6a6aa9a56L, 0xaaaaaaaa9a5aL, 0xaaabaabaaeaaL, 0x569665a65aaaL, 0x6aa6a6a69a56L,
        0x6aaaaaaa9a5aL, 0xaaabaabaaeaaL, 0x569665a65aaaL, 0x5aa6a6a65a56L, 0x6aaaaaaa9a5aL, 0xaaabaabaaa6aL,
        0x569665a65aaaL, 0x5aa6a6a65a56L, 0x6aaaa6aa9a5aL, 0xaaabaabaaa6aL, 0x555665a65aaaL, 0x5aa665a65a56L,
        0x6aaaa6aa9a5aL, 0xaaaaaabaaa6aL, 0x555665665aaaL, 0x5aa665a65a56L, 0x6aaaa6aa9a5aL, 0xaaaaaaaaaa6aL,
        0x555665665aaaL, 0x5aa665a65a56L, 0x6aaaa6aa9a5aL, 0xaaaaaaaaaa6aL, 0x555665665aaaL, 0x5aa665a65a56L,
        0x6aaaa6aa9a5aL, 0xaaaaaaaaaa6aL, 0x555665655aaaL, 0x569665a65a56L, 0x6aa6a6aa9a56L, 0xaaaaaaaa9a5aL,
        0x5556556559aaL, 0x569665a65a55L, 0x6aa6a6a65a56L, 0xaaaaaaaa9a5aL, 0x5556556559aaL, 0x569665a65a55L,
        0x5aa6a6a65a56L, 0x6aaaa6aa9a5aL, 0x5556556555aaL, 0x569665a65a55L, 0x5aa665a65a56L, 0x6aaaa6aa9a5aL,
        0x55555565556aL, 0x555665665a55L, 0x5aa665a65a56L, 0x6aaaa6aa9a5aL, 0x55555565556aL, 0x555665665a55L,
        0x5aa665a65a56L, 0x6aaaa6aa9a5aL, 0x55555555556aL, 0x555665665a55L, 0x5aa665a65a56L, 0x6aaaa6aa9a5aL,
        0x55555555556aL, 0x555665655a55L, 0x5aa665a65a56L, 0x6aa6a6aa9a5aL, 0x55555555456aL, 0x555655655a55L,
        0x5a9665a65a56L, 0x6aa6a6a69a56L, 0x55555555456aL, 0x555655655a55L, 0x569665a65a56L, 0x6aa6a6a65a56L,
        0x55555155455aL, 0x555655655955L, 0x569665a65a55L, 0x5aa6a5a65a56L, 0x15555155455aL, 0x555555655555L,
        0x569665665a55L, 0x5aa665a65a56L, 0x15555155455aL, 0x555555655515L, 0x555665665a55L, 0x5aa665a65a56L,
        0x15555155455aL, 0x555555555515L, 0x555665665a55L, 0x5aa665a65a56L, 0x15555155455aL, 0x555555555515L,
        0x555665665a55L, 0x5aa665a65a56L, 0x15555155455aL, 0x555555555515L, 0x555655655a55L, 0x5aa665a65a56L,
        0x15515155455aL, 0x555555554515L, 0x555655655a55L, 0x5a9665a65a56L, 0x15515151455aL, 0x555551554515L,
        0x555655655a55L, 0x569665a65a56L, 0x155151510556L, 0x555551554505L, 0x555655655955L, 0x569665665a55L,
        0x155110510556L, 0x155551554505L, 0x555555655555L, 0x569665665a55L, 0x055110510556L, 0x155551554505L,
        0x555555555515L, 0x555665665a55L, 0x055110510556L, 0x155551554505L, 0x555555555515L, 0x555665665a55L,
        0x055110510556L, 0x155551554505L, 0x555555555515L, 0x555655655a55L, 0x055110510556L, 0x155551554505L,
        0x555555555515L, 0x555655655a55L, 0x055110510556L, 0x155151514505L, 0x555555554515L, 0x555655655a55L,
        0x054110510556L, 0x155151510505L, 0x555551554515L, 0x555655655a55L, 0x014110110556L, 0x155110510501L,
        0x555551554505L, 0x555555655555L, 0x014110110555L, 0x155110510501L, 0x555551554505L, 0x555555555555L,
        0x014110110555L, 0x055110510501L, 0x155551554505L, 0x555555555555L, 0x000110110555L, 0x055110510501L,
        0x155551554505L, 0x555555555515L, 0x000110110555L, 0x055110510501L, 0x155551554505L, 0x555555555515L,
        0x000100100555L, 0x055110510501L, 0x155151514505L, 0x555555555515L, 0x000100100555L, 0x054110510501L,
        0x155151514505L, 0x555551554515L, 0x000100100555L, 0x054110510501L, 0x155150510505L, 0x555551554515L,
        0x000100100555L, 0x014110110501L, 0x155110510505L, 0x555551554505L, 0x000000100055L, 0x014110110500L,
        0x155110510501L, 0x555551554505L, 0x000000000055L, 0x014110110500L, 0x055110510501L, 0x155551554505L,
        0x000000000055L, 0x000110110500L, 0x055110510501L, 0x155551554505L, 0x000000000015L, 0x000100110500L,
        0x055110510501L, 0x155551554505L, 0x555555555515L, 0x555655655a55L
    };
    /** "MMdd" of the solar date, then the name. */
    private static final String[] SOLAR_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节",
            "0401愚人节", "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节",
            "1001国庆节", "1224平安夜", "1225圣诞节"};
    /** "MMdd" of the lunar date (never in a leap month), then the name. */
    private static final String[] LUNAR_FESTIVALS = {"0101春节", "0115元宵节", "0202龙抬头", "0505端午节",
            "0707七夕", "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};

    /**
     * Stays false until setCalendar places the date inside YEAR_INFO's range. The lunar getters
     * return "" while it is false.
     */
    private boolean valid;
    /**
     * The date as given, with months 1 to 12. getFestival and getSolarTerm read these fields
     * directly.
     */
    private int solarYear, solarMonth, solarDay;
    /**
     * lunarMonth stays in 1 to 12 even for a leap month. lunarMonthDays, 29 or 30, lets
     * getFestival find the last day of the twelfth month.
     */
    private int lunarMonth, lunarDay, lunarMonthDays;
    /**
     * True when the date falls in the year's extra month, which shares its number with the month
     * before it.
     */
    private boolean leapMonth;

    /** Takes the calendar's year, month and day; its time of day does not matter. */
    public void setCalendar(Calendar calendar) {
        solarYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so January becomes 1.
        solarMonth = calendar.get(Calendar.MONTH) + 1;
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A UTC calendar set to midnight of the same date makes the millisecond count an exact
        // multiple of a day. This frees it from the caller's time zone and daylight saving, so the
        // division gives the day number itself, also for dates before 1970.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() removes the current time of day, so only the date set next counts.
        utc.clear();
        utc.set(solarYear, solarMonth - 1, solarDay);
        long epochDay = utc.getTimeInMillis() / 86400000L;

        // Days since lunar 1900-01-01. The value is negative for earlier dates, which leaves valid
        // false.
        long offset = epochDay - FIRST_DAY;
        int year = 0;
        // Subtracts whole lunar years until the remainder fits in the current one. Running past
        // the table's end also makes the date invalid. A year spans 348 to 390 days, the range of
        // 12 or 13 months of 29 or 30 days.
        while (offset >= 0 && year < YEAR_INFO.length && offset >= yearDays(YEAR_INFO[year])) {
            offset -= yearDays(YEAR_INFO[year]);
            year++;
        }
        valid = offset >= 0 && year < YEAR_INFO.length;
        if (!valid) {
            return;
        }
        int info = YEAR_INFO[year];
        // 0 means the year has no leap month. Otherwise the leap month sits at index leap, right
        // after the month of that number.
        int leap = info & 0xf;
        int k = 0;
        // Walks the months by index, counting the leap month. Offset is already below the year's
        // length, so k stays within the year. For example, a first month of 30 days and an offset
        // of 35 leave k = 1 and offset 5.
        while (offset >= monthDays(info, k)) {
            offset -= monthDays(info, k);
            k++;
        }
        // The leap month follows the month of the same number.
        leapMonth = leap != 0 && k == leap;
        // Indices before the leap month map to k + 1, and the leap month and later ones map to k.
        // With leap 4, index 3 is month 4, index 4 is 闰四月 and index 5 is month 5.
        lunarMonth = leap != 0 && k >= leap ? k : k + 1;
        // Offset counts from 0 within the month, so lunarDay runs from 1 to 29 or 30.
        lunarDay = (int) offset + 1;
        lunarMonthDays = monthDays(info, k);
    }

    /**
     * The month's length from bit 4 + index: 29 plus 0 or 1.
     */
    private static int monthDays(int info, int index) {
        return 29 + ((info >> (4 + index)) & 1);
    }

    private static int yearDays(int info) {
        int days = 0;
        // A year with a leap month has 13 months, and other years have 12.
        for (int i = 0; i < ((info & 0xf) == 0 ? 12 : 13); i++) {
            days += monthDays(info, i);
        }
        return days;
    }

    /**
     * A lunar festival (除夕 on the last day of the twelfth month), else a solar one; "" for none.
     */
    public String getFestival() {
        if (!valid) {
            return "";
        }
        // Lunar festivals and 除夕 are keyed on ordinary months, so a date in a leap month can only
        // get a solar festival.
        if (!leapMonth) {
            // Compares with lunarMonthDays because the twelfth month may end on day 29 or day 30.
            if (lunarMonth == 12 && lunarDay == lunarMonthDays) {
                return "除夕";
            }
            String name = find(LUNAR_FESTIVALS, lunarMonth, lunarDay);
            if (name != null) {
                return name;
            }
        }
        // Reached only when no lunar festival matched, so a day that has both shows the lunar one.
        String name = find(SOLAR_FESTIVALS, solarMonth, solarDay);
        return name == null ? "" : name;
    }

    private static String find(String[] festivals, int month, int day) {
        // Builds a zero-padded MMdd key: month 1, day 15 gives "0115", which matches "0115元宵节".
        // The date takes the first four characters, so substring(4) returns just the name.
        String key = String.format(Locale.US, "%02d%02d", month, day);
        for (String festival : festivals) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return null;
    }

    /**
     * The solar term that falls on this day in China's time (UTC+8), or "".
     */
    public String getSolarTerm() {
        // Does not check valid, because only the solar date is used. It answers for 1900 to 2101
        // even when the lunar lookup failed.
        int index = solarYear - TERM_FIRST_YEAR;
        if (index < 0 || index >= TERM_DAYS.length) {
            return "";
        }
        // A month holds exactly two terms, at indices 2(m - 1) and 2(m - 1) + 1. March checks
        // indices 4 and 5, 惊蛰 and 春分.
        for (int i = (solarMonth - 1) * 2; i < solarMonth * 2; i++) {
            // Two bits per term give an offset of 0 to 3 days. For index 4 the day must equal
            // TERM_FIRST_DAY[4], which is 4, plus bits 8 and 9 of the year's entry.
            if (solarDay == TERM_FIRST_DAY[i] + ((TERM_DAYS[index] >> (2 * i)) & 3)) {
                return SOLAR_TERMS[i];
            }
        }
        return "";
    }

    /**
     * "初一" to "三十"; the first day of a month gives the month instead, such as "正月" or "闰四月".
     */
    public String getLunarDay() {
        if (!valid) {
            return "";
        }
        // Day 1 names the month instead, with 闰 in front for a leap month. For example, lunarMonth
        // 11 gives 冬月.
        if (lunarDay == 1) {
            return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
        }
        // Days 1 to 10 are 初 plus a digit, so day 10 gives 初十.
        if (lunarDay <= 10) {
            return "初" + DIGITS[lunarDay - 1];
        }
        // Days 11 to 19 are 十 plus the last digit, so day 15 gives 十五.
        if (lunarDay < 20) {
            return "十" + DIGITS[lunarDay - 11];
        }
        if (lunarDay == 20) {
            return "二十";
        }
        // Days 21 to 29 use 廿, so day 23 gives 廿三. Only day 30 falls through to 三十.
        if (lunarDay < 30) {
            return "廿" + DIGITS[lunarDay - 21];
        }
        return "三十";
    }
}
