package com.fennelin.ps.lockscreen.ui.theme.loader;

import static org.junit.Assert.assertFalse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.plugin.theme.container.ThemePlugin;

/** Reading the sky theme's frames: each drawable of its placeholder art has a colour of its own. */
public final class PluginFrames {
    static final String[] DIGITS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

    static int colour(Resources res, String drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(res,
                res.getIdentifier(drawable, "drawable", "com.fennelin.ls.theme.starry_sky_foot"));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** One frame as the surface's drawing thread makes it, over the view's background. */
    public static Bitmap frame(ThemePlugin plugin, View view) throws Exception {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        view.draw(canvas);
        plugin.getClass().getMethod("onDrawFrame", Canvas.class).invoke(plugin, canvas);
        return frame;
    }

    /** The digits the frame shows, left to right along the time row. */
    public static String digitsShown(Bitmap frame, Resources res) {
        int[] colours = new int[10];
        for (int d = 0; d < 10; d++) {
            colours[d] = colour(res, DIGITS[d]);
        }
        int y = -1;
        for (int row = 0; row < frame.getHeight() && y < 0; row++) {
            for (int x = 0; x < frame.getWidth() && y < 0; x++) {
                if (indexOf(colours, frame.getPixel(x, row)) >= 0) {
                    y = row + 5;
                }
            }
        }
        StringBuilder shown = new StringBuilder();
        int last = -1;
        for (int x = 0; x < frame.getWidth(); x++) {
            int d = indexOf(colours, frame.getPixel(x, y));
            if (d >= 0 && (last < 0 || x > last + 1)) {
                shown.append(d);
            }
            if (d >= 0) {
                last = x;
            }
        }
        return shown.toString();
    }

    static int indexOf(int[] colours, int colour) {
        for (int i = 0; i < colours.length; i++) {
            if (colours[i] == colour) {
                return i;
            }
        }
        return -1;
    }

    /** Where the frame shows the drawable. */
    public static Point find(Bitmap frame, Resources res, String drawable) {
        int colour = colour(res, drawable);
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == colour) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        assertFalse("the frame shows " + drawable, n == 0);
        return new Point((int) (sx / n), (int) (sy / n));
    }

    /** Whether the two frames differ left of the point, on its row (the battery's percentage). */
    public static boolean changedLeftOf(Bitmap a, Bitmap b, Point at) {
        for (int x = 0; x < at.x; x++) {
            for (int y = Math.max(0, at.y - 20); y < at.y + 20; y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }
}
