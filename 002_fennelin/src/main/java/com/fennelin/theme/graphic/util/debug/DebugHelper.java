/*
 * Debug drawing aid controlled by two static switches. A shared instance holds red and blue stroke
 * paints, drawGrid paints a labelled pixel grid, and getCanvas swaps in a CanvasWrapper while
 * DEBUG is on.
 */
package com.fennelin.theme.graphic.util.debug;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class DebugHelper {
  static DebugHelper instance = new DebugHelper();
  public static boolean DEBUG = false;
  public static boolean DRAW_GRID = false;
  public Paint debugPaint;
  public Paint bluePaint;

  public static DebugHelper getInstance() {
    return instance;
  }

  public DebugHelper() {
    super();
    debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    debugPaint.setColor(0xffff0000);
    debugPaint.setStyle(Paint.Style.STROKE);
    debugPaint.setTextSize(30);
    bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bluePaint.setColor(0xff0000ff);
    bluePaint.setStyle(Paint.Style.STROKE);
    bluePaint.setTextSize(20);
  }

  public void drawGrid(Canvas canvas, DisplayMetrics dm) {

    // The grid is drawn only when both DEBUG and DRAW_GRID are set.
    if (!(DEBUG && DRAW_GRID))
      return;
    int height = dm.heightPixels;
    int width = dm.widthPixels;
    int step = 50;
    // Lines run every 50 px from 0 up to and including the screen size; horizontal lines are
    // labelled at the left edge and vertical ones at y 25.
    for (int i = 0; i <= height; i += step) {
      canvas.drawLine(0, i, width, i, bluePaint);
      canvas.drawText(i + "", 0, i, bluePaint);
    }
    for (int i = 0; i <= width; i += step) {
      canvas.drawLine(i, 0, i, height, bluePaint);
      canvas.drawText(i + "", i, 25, bluePaint);
    }
  }

  public static Canvas getCanvas(Canvas canvas) {
    // With DEBUG off, the same canvas is returned untouched.
    if (DEBUG)
      return new CanvasWrapper(canvas);
    else
      return canvas;
  }
}
