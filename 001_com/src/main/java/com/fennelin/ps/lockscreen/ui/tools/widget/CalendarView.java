/*
 * Draws a 6 by 7 month grid in which each cell shows the day number and a lunar label (festival,
 * solar term or lunar day), circles today and reports horizontal swipes to a listener. onMeasure
 * sets cell sizes and, on the first pass, records today's date and defaults the shown month to it.
 * layoutMonth builds all 42 DayCell objects with positions, texts and flags, and onDraw only
 * paints them. Sizes go through scaled(), so the raw numbers are pixels at density 3.
 */
package com.fennelin.ps.lockscreen.ui.tools.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.log.Logger;
import com.fennelin.util.lunar.LunarCalendar;

import java.util.Calendar;

/**
 * 日历自定义控件
 * 
 */
public class CalendarView extends View {

    /**
     * Six rows of seven cells is enough for any month: the largest offset, 6, plus 31 days needs
     * 37 cells.
     */
    private int rows = 6;
    private int columns = 7;
    private DayCell[] cells = new DayCell[rows * columns];
    /**
     * month uses Calendar's zero-based numbering, as in Calendar.MONTH.
     */
    int year, month, day;// 当前显示的日历的年月
    private int backgroundColor = Color.TRANSPARENT;
    boolean firstLayout = true;
    private boolean dateSet = false;// 是否已通过setDate指定日期
    int startOffset = 0;// 本月起始日期列数
    int gridEnd;// 本月最后一天的绘制的cell位置
    int prevMonthDays;// 上个月总天数

    /**
     * 今天的年月日
     */
    private int todayYear, todayMonth, todayDay;

    /**
     * 画笔
     */
    private Paint lunarPaint, dayPaint, selectPaint;

    private LunarCalendar lunarHelper;
    private Calendar calendar = Calendar.getInstance();

    /**
     * Replaced in initView by scaled(100), which is 100 px at density 3.
     */
    float swipeThreshold = 100;
    boolean swiped = false;

    float downX, downY;

    private float density;

    private CalendarSwipeListener listener;

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CalendarView(Context context) {
        super(context);
        initView();
    }

    /**
     * Example: at density 2, scaled(100) is about 66.7 px; at density 3, the value is returned
     * unchanged.
     */
    private float scaled(float value) {
        return value * density / 3;
    }

    /**
     * Chooses the label in priority order: festival, then solar term, then lunar day. It reuses
     * the shared calendar field, so each call overwrites the previous date.
     */
    private String loadLunarText(DayCell cell) {
        calendar.set(cell.year, cell.month, cell.day);
        lunarHelper.setCalendar(calendar);
        String lunarText = lunarHelper.getFestival();
        if (TextUtils.isEmpty(lunarText)) {
            lunarText = lunarHelper.getSolarTerm();
            if (TextUtils.isEmpty(lunarText)) {
                lunarText = lunarHelper.getLunarDay();
            }
        }
        cell.lunarText = lunarText;
        return lunarText;
    }

    private int dimColor;
    private int dayColor;
    private int lunarColor;
    private float viewWidth, viewHeight, cellWidth, cellHeight;

    /**
     * Shared by all three constructors.
     */
    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        lunarHelper = new LunarCalendar();

        Resources resources = getResources();
        density = resources.getDisplayMetrics().density;

        swipeThreshold = scaled(100);

        dimColor = resources.getColor(R.color.color_dimmed);
        dayColor = Color.WHITE;

        lunarColor = resources.getColor(R.color.color_white_75);

        // Stroke paint used to draw today's circle.
        selectPaint = createPaint();
        int color = Color.parseColor("#ffd300");
        selectPaint.setColor(color);
        selectPaint.setStyle(Style.STROKE);
        selectPaint.setStrokeWidth(scaled(5));

        dayPaint = createPaint();
        int dayTextSize = resources.getDimensionPixelSize(R.dimen.split_dialog_text_size);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setTextAlign(Align.CENTER);

        // Copies dayPaint's flags and centre alignment, then gets a smaller text size.
        lunarPaint = new Paint(dayPaint);

        int lunarTextSize = resources.getDimensionPixelSize(R.dimen.text_small_mid);
        lunarPaint.setTextSize(lunarTextSize);
        lunarPaint.setTextAlign(Align.CENTER);

    }

    /**
     * Example: if the 1st falls on a Wednesday, DAY_OF_WEEK is 4, so startOffset is 3. A 31-day
     * month gives gridEnd 34, so cells 0 to 2 belong to the previous month, 3 to 33 to this month
     * and 34 to 41 to the next month, days 1 to 8.
     */
    private void layoutMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        startOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;// 本月第一天是周日，startOffset=0
        gridEnd = startOffset + cal.getActualMaximum(Calendar.DATE);
        // Stepping back from day 1 gives the previous month, whose length fills the leading cells.
        cal.add(Calendar.MONTH, -1);
        prevMonthDays = cal.getActualMaximum(Calendar.DATE);
        cal = Calendar.getInstance();
        // cal is reset to day 1 of the shown month on each iteration because the branches below
        // add or subtract a month; without the reset, those shifts would accumulate.
        for (int i = 0; i < cells.length; i++) {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // The left margin of scaled(20), together with the scaled(40) subtracted in onMeasure,
            // leaves equal margins on both sides.
            float left = i % columns * cellWidth+scaled(20);
            float top = i / columns * cellHeight;
            float right = left + cellWidth;
            float bottom = top + cellHeight;
            RectF rectF = new RectF(left, top, right, bottom);
            DayCell cell = new DayCell(this, rectF);
            if (i < startOffset) {
                // Example: with prevMonthDays 30 and startOffset 3, cell 0 gets 28 and cell 2 gets
                // 30.
                cell.day = prevMonthDays - (startOffset - 1 - i);
                cal.add(Calendar.MONTH, -1);
                cell.month = cal.get(Calendar.MONTH);
                cell.year = cal.get(Calendar.YEAR);
                cell.isPrevMonth = true;
                loadLunarText(cell);
            } else if (i >= gridEnd) {
                cell.day = i - gridEnd + 1;
                cal.add(Calendar.MONTH, 1);
                cell.month = cal.get(Calendar.MONTH);
                cell.year = cal.get(Calendar.YEAR);
                cell.isNextMonth = true;
                loadLunarText(cell);
            } else {
                cell.day = i - startOffset + 1;
                cell.month = month;
                cell.year = year;
                loadLunarText(cell);
                // 判断是否为今天
                if (todayYear == year && todayMonth == month && cell.day == todayDay) {
                    cell.isToday = true;
                    // The circle fits the cell height minus the stroke width scaled(5).
                    cell.circleRadius = (rectF.height()-scaled(5)) / 2;
                }
            }

            cell.dayText = String.valueOf(cell.day);

            Rect bounds = new Rect();

            cell.owner.selectPaint.getTextBounds(cell.dayText, 0, cell.dayText.length(), bounds);
            cell.dayBounds = new RectF(bounds);
            float dayLeft = cell.cellRect.centerX() - cell.dayBounds.width() / 2;
            // Day text sits scaled(5) above the cell centre and lunar text scaled(5) below it.
            float dayTop = cell.cellRect.centerY() - this.scaled(5) - cell.dayBounds.height();
            cell.dayBounds.offsetTo(dayLeft, dayTop);

            cell.owner.lunarPaint.getTextBounds(cell.lunarText, 0, cell.lunarText.length(), bounds);
            cell.lunarBounds = new RectF(bounds);
            float lunarLeft = cell.cellRect.centerX() - cell.lunarBounds.width() / 2;
            float lunarTop = cell.cellRect.centerY() +this.scaled(5);
            cell.lunarBounds.offsetTo(lunarLeft, lunarTop);

            // A label counts as a festival when it contains none of the Chinese numerals one
            // through ten, so labels written with these numerals count as ordinary days.
            cell.isFestival = !cell.lunarText.contains("一") && !cell.lunarText.contains("二") && !cell.lunarText.contains("三") && !cell.lunarText.contains("四") && !cell.lunarText.contains("五") && !cell.lunarText.contains("六") && !cell.lunarText.contains("七") && !cell.lunarText.contains("八") && !cell.lunarText.contains("九")
                    && !cell.lunarText.contains("十");

            cells[i] = cell;
        }
    }

    private static Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        return paint;
    }

    /**
     * 设置要显示的日期
     * 
     * @param year
     *            年
     * @param month
     *            月
     * @param day
     *            日
     */
    public final void setDate(int year, int month, int day) {
        // Setting dateSet stops the first onMeasure from replacing this date with today's.
        this.year = year;
        this.month = month;
        this.day = day;
        dateSet = true;
        layoutMonth(year, month);
        invalidate();
    }

    /**
     * 设置左右滑动监听
     * 
     * @param listener
     *            滑动监听接口
     */
    public final void setListener(CalendarSwipeListener listener) {
        // May be null; onTouchEvent checks for null before each callback.
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug("JRSEN", "CalendarView= " + this.getWidth() + " || " + this.getHeight());
        canvas.drawColor(backgroundColor);
        for (DayCell cell : cells) {
            if (cell.isPrevMonth || cell.isNextMonth) {// 格式化不显示范围的文本颜色
                // The paints are shared by all cells, so each cell sets its colours just before
                // its own text is drawn.
                cell.owner.dayPaint.setColor(cell.owner.dimColor);
                if (cell.isFestival) {
                    // The same yellow as the current-month festival colour, but with alpha 0x4c
                    // for cells outside the shown month.
                    cell.owner.lunarPaint.setColor(Color.parseColor("#4cffd300"));
                } else {
                    cell.owner.lunarPaint.setColor(cell.owner.dimColor);
                }
            } else {
                cell.owner.dayPaint.setColor(cell.owner.dayColor);

                if (cell.isFestival) {
                    cell.owner.lunarPaint.setColor(Color.parseColor("#ffd300"));
                } else {
                    cell.owner.lunarPaint.setColor(cell.owner.lunarColor);
                }
               
            }
            // With centre alignment, x is the cell's centre, and the precomputed bounds' bottom
            // serves as the baseline.
            canvas.drawText(cell.dayText, cell.cellRect.centerX(), cell.dayBounds.bottom, cell.owner.dayPaint);
            canvas.drawText(cell.lunarText, cell.cellRect.centerX(), cell.lunarBounds.bottom, cell.owner.lunarPaint);

            if (cell.isToday) {
                canvas.drawCircle(cell.cellRect.centerX(), cell.cellRect.centerY(), cell.circleRadius, cell.owner.selectPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is taken from the spec; the height is fixed at scaled(860).
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Cells are rebuilt only when the size differs from the stored values.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = scaled(860);
            // Example: a width of 1080 at density 3 gives cellWidth (1080 - 40) / 7 ≈ 148.6 and
            // cellHeight 860 / 6 ≈ 143.3.
            cellWidth = (viewWidth-scaled(40)) / columns;
            cellHeight = viewHeight / rows;

            // Today's date is captured once, so later layouts keep using that same date.
            if (firstLayout) {
                firstLayout = false;
                Calendar now = Calendar.getInstance();

                // 记录今天的日期
                todayYear = now.get(Calendar.YEAR);
                todayMonth = now.get(Calendar.MONTH);
                todayDay = now.get(Calendar.DAY_OF_MONTH);
                if (!dateSet) {
                    year = todayYear;
                    month = todayMonth;
                    day = todayDay;
                }
            }

            layoutMonth(year, month);
        }

        setMeasuredDimension(width, (int)scaled(860));// 此处设置控件的实际大小
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            swiped = false;
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            moveX = event.getX();
            float moveY = event.getY();
            if (Math.abs(moveX - downX) > swipeThreshold && Math.abs(moveY - downY) < swipeThreshold) {
                swiped = true;
            } else {
                return true;
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (swiped) {
                moveX = event.getX();
                // Example: a threshold of 100, a move of dx 150 and dy 20 marks a swipe, and
                // release at dx +150 calls onPrevious; a negative dx calls onNext.
                if (moveX - downX > 0) {
                    if (listener != null) {
                        listener.onPrevious();
                    }
                } else {
                    if (listener != null) {
                        listener.onNext();
                    }
                }
            }
            break;
        default:
            break;
        }

        return false;
    }
}
