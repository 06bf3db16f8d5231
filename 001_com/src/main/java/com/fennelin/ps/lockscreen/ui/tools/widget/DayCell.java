/*
 * Holds one grid cell's date, label texts, precomputed text rectangles and flags;
 * CalendarView.layoutMonth fills these in and onDraw reads them.
 */
package com.fennelin.ps.lockscreen.ui.tools.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

/**
 * 日历页中的日期单元
 */
final class DayCell {
    /**
     * month is zero-based, as in Calendar.MONTH.
     */
    int year, month, day;// 对应的公历年月日
    String lunarText, dayText;// 农历文字、公历日期文字
    RectF cellRect;

    /**
     * The owning view's paints are used to measure and draw this cell's text.
     */
    final CalendarView owner;

    Paint strokePaint;
    RectF dayBounds, lunarBounds;
    /**
     * Set only for the cell flagged as today.
     */
    float circleRadius;

    boolean isPrevMonth, isNextMonth, isToday;
    boolean isFestival;//是节日

    public DayCell(CalendarView owner, RectF cellRect) {
        this.owner = owner;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cellRect = cellRect;
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Style.STROKE);
    }
}
