/*
 * Static debug overlay for rectangles. init reads display metrics, records the screen bounds, and
 * sets up a red stroke paint, a centered text paint and a white fill for label backgrounds.
 * drawDebugRect and drawScreenBounds outline a rectangle, split it with evenly spaced guide lines
 * and tag it with its size and position. All drawing passes through isInit, so init must come
 * first, and nothing is drawn unless DEBUG is true. The setters change the shared paints for every
 * later drawing.
 */
package com.fennelin.theme.graphic.util.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.fennelin.theme.graphic.util.StandardUI;

public final class DrawUtils {
  private static boolean initialized = false;
  public static boolean DEBUG = false;
  private static DisplayMetrics dm;
  public static RectF screenBouns = new RectF();
  private static Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private static Paint debugTextBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private static Paint debugTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public static void init(Context context) {
    initialized = true;
    dm = context.getResources().getDisplayMetrics();
    screenBouns.set(0, 0, dm.widthPixels, dm.heightPixels);
    debugPaint.setColor(0xffff0000);
    debugPaint.setStyle(Paint.Style.STROKE);
    debugTextPaint.setColor(0xffff0000);
    float size = StandardUI.getDP(dm, 15);
    debugTextPaint.setTextSize(size);
    debugTextPaint.setTextAlign(Paint.Align.CENTER);

    debugTextBgPaint.setColor(0xffffffff);
    debugTextBgPaint.setStyle(Paint.Style.FILL);
  }

  public static void setBaseLineColor(int color) {
    debugPaint.setColor(color);
  }

  public static void setDrawTextColor(int color) {
    debugTextPaint.setColor(color);
  }

  /**
   * The size is used as given, unlike the size from StandardUI.getDP set in init.
   */
  public static void setDrawTextSize(int size) {
    debugTextPaint.setTextSize(size);
  }

  private static boolean isInit() {
    // This throws even when DEBUG is false, so drawing calls made before init fail instead of
    // silently doing nothing.
    if (!initialized)
      throw new Error("must init first");
    return DEBUG;
  }

  public static void drawScreenBounds(Canvas canvas, int... baseLineCnt) {
    // Only the first vararg counts; if it is absent or below 1, one line is drawn each way.
    int lineCnt = baseLineCnt.length == 0 || baseLineCnt[0] < 1 ? 1 : baseLineCnt[0];
    drawDebugRect(canvas, screenBouns, true, lineCnt, "screen");
  }

  public static void drawDebugRect(Canvas canvas, RectF r2d, boolean drawBaseLine, String... prefix) {
    drawDebugRect(canvas, r2d, drawBaseLine, 1, prefix);
  }

  private static void drawDebugRect(Canvas canvas, RectF r2d, boolean drawBaseLine, int baseLineCnt, String... prefix) {

    if (!isInit())
      return;
    canvas.drawRect(r2d, debugPaint);
    if (drawBaseLine) {
      // baseLineCnt lines split the width into baseLineCnt + 1 equal parts, so width 300 with 2
      // lines gives offset 100 and lines at left + 100 and left + 200. The height is split the
      // same way below.
      float offset = r2d.width() / (baseLineCnt + 1);
      for (int i = 1; i <= baseLineCnt; i++) {
        float centerX = r2d.left + i * offset;
        canvas.drawLine(centerX, r2d.top, centerX, r2d.bottom, debugPaint);
      }
      offset = r2d.height() / (baseLineCnt + 1);
      for (int i = 1; i <= baseLineCnt; i++) {
        float centerY = r2d.top + i * offset;
        canvas.drawLine(r2d.left, centerY, r2d.right, centerY, debugPaint);
      }
      // The label is drawn only together with the guide lines.
      drawPosition(canvas, r2d, prefix);
    }
  }


  private static void drawPosition(Canvas canvas, RectF r2d, String... prefix) {
    // The label reads the prefixes joined by spaces, then width, height, left and top cut to ints,
    // for example "screen w:1080 h:1920 x:0 y:0".
    StringBuffer sb = new StringBuffer();
    for (String s : prefix)
      sb.append(s + " ");
    sb.append("w:");
    sb.append((int) r2d.width());
    sb.append(" h:");
    sb.append((int) r2d.height());
    sb.append(" x:");
    sb.append((int) r2d.left);
    sb.append(" y:");
    sb.append((int) r2d.top);

    String text = sb.toString();
    Rect rect = new Rect();
    debugTextPaint.getTextBounds(text, 0, text.length(), rect);
    RectF bgRf = new RectF(rect);

    // The text bounds are moved to the rectangle's top-left corner and widened on the right by
    // StandardUI.getDP(dm, 2).
    bgRf.offsetTo(r2d.left, r2d.top);
    bgRf.right += StandardUI.getDP(dm, 2);
    // After offsetTo, bgRf.top equals r2d.top. When that is above 0, the box moves up to sit just
    // outside the rectangle; otherwise it stays inside rather than going above y 0.
    if (bgRf.top > 0) {
      bgRf.offsetTo(bgRf.left, r2d.top - bgRf.height());
    }

    canvas.drawRect(bgRf, debugTextBgPaint);
    // The text paint is center-aligned, so x is the box center, and the baseline sits
    // StandardUI.getDP(dm, 2) above the box bottom.
    canvas.drawText(text, bgRf.centerX(), bgRf.bottom - StandardUI.getDP(dm, 2), debugTextPaint);
  }
}
