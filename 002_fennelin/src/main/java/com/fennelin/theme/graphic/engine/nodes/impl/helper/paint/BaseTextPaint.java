/*
 * Common contract for stackable text drawers: each exposes its own Paint, draws text at a point,
 * takes a typeface and size, and makes an independent copy.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public abstract interface BaseTextPaint
{

	public abstract Paint getPaint();

	public abstract void drawText(Canvas canvas, String text, float x, float y);

	public abstract void setTypeface(Typeface typeface);

	public abstract void setTextSize(float txtSize);

	public abstract BaseTextPaint copy();
}
