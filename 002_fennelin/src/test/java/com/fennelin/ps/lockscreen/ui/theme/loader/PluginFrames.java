package com.fennelin.ps.lockscreen.ui.theme.loader;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.plugin.theme.container.ThemePlugin;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading the sky theme's frames as Robolectric's canvas records them: each bitmap drawn, with its size and place,
 * and each text drawn.
 */
public final class PluginFrames {
    static final String[] DIGITS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    static final Pattern DRAWN = Pattern.compile("drawable/(\\w+)(?: scaled to (\\d+) x (\\d+))?.*?"
            + "(?:at \\((-?\\d+),(-?\\d+)\\)|translate (-?[\\d.]+) (-?[\\d.]+)\\]\\])$", Pattern.MULTILINE);

    /** One frame as the surface's drawing thread makes it, over the view's background. */
    public static Bitmap frame(ThemePlugin plugin, View view) throws Exception {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        view.draw(canvas);
        plugin.getClass().getMethod("onDrawFrame", Canvas.class).invoke(plugin, canvas);
        return frame;
    }

    /** The centre of each placement of the drawable in the frame. */
    static List<Point> placed(Bitmap frame, String drawable) {
        List<Point> at = new ArrayList<Point>();
        Matcher m = DRAWN.matcher(((ShadowLegacyBitmap) Shadow.extract(frame)).getDescription());
        while (m.find()) {
            if (m.group(1).equals(drawable)) {
                int w = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
                int h = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
                float x = Float.parseFloat(m.group(4) != null ? m.group(4) : m.group(6));
                float y = Float.parseFloat(m.group(5) != null ? m.group(5) : m.group(7));
                at.add(new Point((int) x + w / 2, (int) y + h / 2));
            }
        }
        return at;
    }

    /** The digits the frame shows, left to right. */
    public static String digitsShown(Bitmap frame) {
        TreeMap<Integer, Integer> byX = new TreeMap<Integer, Integer>();
        for (int d = 0; d < 10; d++) {
            for (Point p : placed(frame, DIGITS[d])) {
                byX.put(p.x, d);
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int d : byX.values()) {
            shown.append(d);
        }
        return shown.toString();
    }

    /** Where the frame shows the drawable. */
    public static Point find(Bitmap frame, String drawable) {
        List<Point> at = placed(frame, drawable);
        if (at.isEmpty()) {
            fail("the frame shows " + drawable);
        }
        return at.get(0);
    }

    /** The texts one frame draws (the battery's percentage). */
    public static List<String> textsDrawn(ThemePlugin plugin, View view) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        plugin.getClass().getMethod("onDrawFrame", Canvas.class).invoke(plugin, canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    public static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }
}
