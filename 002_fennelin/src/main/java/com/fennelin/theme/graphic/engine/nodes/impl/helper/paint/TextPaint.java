/*
 * Draws text with a single Paint; it is the innermost layer that the shadow and stroke wrappers
 * delegate to.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextPaint implements BaseTextPaint {

    protected Paint paint;

    public TextPaint() {
        this(null);
    }

    public TextPaint(Paint paint) {
        // With no paint supplied, a default anti-aliased, dithered, bitmap-filtering paint is
        // built; a supplied paint is kept as given and shared, not copied.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setFilterBitmap(true);
        }
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void drawText(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    @Override
    public void setTextSize(float txtSize) {
        paint.setTextSize(txtSize);
    }

    @Override
    public BaseTextPaint copy() {
         // Clones the paint so that the copy and this instance can be restyled independently.
         return new TextPaint(new Paint(paint));
    }

}
