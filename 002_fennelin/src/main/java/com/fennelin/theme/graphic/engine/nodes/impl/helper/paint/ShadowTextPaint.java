/*
 * Draws text twice: first with its own paint shifted by a left and top margin, then through a
 * wrapped BaseTextPaint at the original point, so the wrapped text lands on top of the offset
 * copy. Typeface and size changes go to both paints to keep them matched.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ShadowTextPaint
    implements BaseTextPaint
{

    private BaseTextPaint delegateTextPaint;
    private float marginTop;
    private float marginLeft;
    /**
     * Shadow paint; when none is supplied it starts as a copy of the wrapped paint, so it inherits
     * that paint's color and size until changed through getPaint.
     */
    private Paint paint;

    public ShadowTextPaint(BaseTextPaint deletegaTextPaint, float marginLeft, float marginTop)
    {
        this(deletegaTextPaint, marginLeft, marginTop,null);
    }

    public ShadowTextPaint(BaseTextPaint deletegaTextPaint, float marginLeft, float marginTop,Paint paint)
    {
        delegateTextPaint = deletegaTextPaint;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.paint = paint == null ? new Paint(deletegaTextPaint.getPaint()) : paint;
    }

    /**
     * Returns the offset shadow paint, not the wrapped one, so callers styling the shadow go
     * through this.
     */
    public Paint getPaint()
    {
        return paint;
    }

    public void drawText(Canvas canvas, String text, float x, float y)
    {
        // Drawn first so the wrapped text covers it; with margins 2 and 3, text at (10, 20) puts
        // the shadow at (12, 23).
        canvas.drawText(text, marginLeft + x, marginTop + y, paint);
        delegateTextPaint.drawText(canvas, text, x, y);
    }

    public void setTypeface(Typeface typeface)
    {
        delegateTextPaint.setTypeface(typeface);
        paint.setTypeface(typeface);
    }

    public void setTextSize(float txtSize)
    {
        delegateTextPaint.setTextSize(txtSize);
        paint.setTextSize(txtSize);
    }

    @Override
    public BaseTextPaint copy()
    {
        // The wrapped drawer is copied recursively and the shadow paint cloned, so changing the
        // copy leaves this instance unchanged.
        return new ShadowTextPaint(delegateTextPaint.copy(), marginLeft, marginTop,new Paint(paint));
    }
}
