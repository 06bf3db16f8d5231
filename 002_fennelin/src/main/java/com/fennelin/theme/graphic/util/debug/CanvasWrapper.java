/*
 * Wraps a Canvas and forwards each overridden call to it, adding a red stroke outline after every
 * drawBitmap. Saves, transforms and clips all go to the wrapped canvas, so each outline lands in
 * the same coordinates as the bitmap it frames. A call this class does not override runs on the
 * wrapper's own Canvas state instead, so only overridden calls reach the wrapped canvas.
 */
package com.fennelin.theme.graphic.util.debug;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The canvas handed out while debugging: draws on the wrapped canvas what the theme's nodes draw,
 * and outlines every bitmap in red so its bounds show.
 */
public class CanvasWrapper extends Canvas {
    private final Canvas canvas;
    /**
     * The stroke style draws only the border, and anti-aliasing smooths the border when a bitmap
     * is rotated.
     */
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every matrix draw, so one wrapper must not draw from two threads at once.
     */
    private final RectF bounds = new RectF();

    public CanvasWrapper(Canvas canvas) {
        this.canvas = canvas;
        outlinePaint.setColor(0xffff0000);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public int getWidth() {
        return canvas.getWidth();
    }

    @Override
    public int getHeight() {
        return canvas.getHeight();
    }

    @Override
    public int save() {
        return canvas.save();
    }

    @Override
    public void restore() {
        canvas.restore();
    }

    @Override
    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        canvas.scale(sx, sy);
    }

    @Override
    public void rotate(float degrees) {
        canvas.rotate(degrees);
    }

    @Override
    public void skew(float sx, float sy) {
        canvas.skew(sx, sy);
    }

    @Override
    public boolean clipRect(RectF rect) {
        return canvas.clipRect(rect);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    @Override
    public void drawColor(int color) {
        canvas.drawColor(color);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        canvas.drawBitmap(bitmap, left, top, paint);
        // Drawn after the bitmap, so the outline sits on top of it. A 64 x 32 bitmap drawn at (10,
        // 20) is outlined from 10,20 to 74,52.
        canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), outlinePaint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // mapRect turns the bounds into the axis-aligned box around the transformed bitmap. A
        // rotated bitmap is therefore outlined by its enclosing rectangle, not by its tilted
        // edges.
        matrix.mapRect(bounds);
        canvas.drawRect(bounds, outlinePaint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        // Plain rectangles get no outline; only bitmap draws are marked.
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }
}
