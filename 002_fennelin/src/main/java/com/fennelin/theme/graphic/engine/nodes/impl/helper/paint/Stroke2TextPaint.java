/*
 * Outlines text by drawing it first with a fill-and-stroke paint in the stroke color, then through
 * a wrapped BaseTextPaint at the same point, so the fill sits on top and only the outline's outer
 * edge shows. Size and typeface changes go to both paints.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Stroke2TextPaint
    implements BaseTextPaint
{

    BaseTextPaint deletagePaint;
    private Paint strokePaint;

    public Stroke2TextPaint(int strokeColor, float strokeWidth, BaseTextPaint baseTextPaint)
    {
        this(strokeColor, strokeWidth, baseTextPaint,null);
    }

    public Stroke2TextPaint(int strokeColor, float strokeWidth, BaseTextPaint baseTextPaint,Paint paint)
    {
        deletagePaint = baseTextPaint;
        // Turns on fake bold in the wrapped drawer's own paint, on every construction including
        // the one made by copy.
        deletagePaint.getPaint().setFakeBoldText(true);
        if (paint == null)
        {
            // Starts as a copy of the wrapped paint, so it shares that paint's size and typeface
            // as they are at this moment.
            strokePaint = new Paint(baseTextPaint.getPaint());
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }else{
        	// A supplied paint is used as is and the color and width arguments are ignored; copy
        	// relies on this by passing a clone that is already configured.
        	strokePaint =paint;
        }
    }

    public void drawText(Canvas canvas, String text, float x, float y)
    {
        canvas.drawText(text, x, y, strokePaint);
        deletagePaint.drawText(canvas, text, x, y);
    }

    public void setTextSize(float txtSize)
    {
        deletagePaint.setTextSize(txtSize);
        strokePaint.setTextSize(txtSize);
    }

    public void setTypeface(Typeface typeface)
    {
        deletagePaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
    }

    /**
     * Returns the stroke paint, not the wrapped fill paint.
     */
    public Paint getPaint()
    {
        return strokePaint;
    }

    @Override
    public BaseTextPaint copy()
    {
        return new Stroke2TextPaint(strokePaint.getColor(), strokePaint.getStrokeWidth(), deletagePaint.copy(),new Paint(strokePaint));
    }
}
