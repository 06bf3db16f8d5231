/*
 * Checks CalendarActivity's month page. The date is pinned to January 2024 and the next-month
 * button is pressed. The page must then show 2024 and "二月", and the CalendarView must draw each
 * day number followed by its lunar or solar-term label. Drawing goes to a Canvas that records the
 * text instead of painting it.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.widget.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The calendar tool: the next-month button turns the page, and each day shows its lunar label. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void nextMonthShowsTheLunarLabelUnderEachDay() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().visible().get();
        // Fixing the date keeps the test from depending on today; refreshDisplay applies it before
        // the button moves the page to February.
        activity.calendar.set(2024, Calendar.JANUARY, 10);
        activity.refreshDisplay();

        activity.findViewById(R.id.calendar_next_month_button).performClick();

        assertEquals("2024", ((TextView) activity.findViewById(R.id.calendar_yearLabel)).getText().toString());
        assertEquals("二月", ((TextView) activity.findViewById(R.id.calendar_monthLabel)).getText().toString());
        // Each cell draws its day, then its label: 10 February 2024 was the lunar new year, the
        // 11th the second day of the first month, and the 4th the day of 立春.
        final List<String> drawn = new ArrayList<String>();
        CalendarView view = (CalendarView) activity.findViewById(R.id.calendar_calendarView);
        // The override records every string in the order it is drawn and ignores positions; the 10
        // by 10 bitmap only gives the canvas something to back it.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // indexOf takes the first "10" drawn, and the label is the string drawn right after it.
        assertEquals("春节", drawn.get(drawn.indexOf("10") + 1));
        assertEquals("初二", drawn.get(drawn.indexOf("11") + 1));
        assertEquals("立春", drawn.get(drawn.indexOf("4") + 1));
    }
}
