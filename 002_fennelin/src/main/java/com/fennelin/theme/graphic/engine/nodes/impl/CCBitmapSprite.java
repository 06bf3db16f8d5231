/*
 * Draws after the superclass's drawing, mapping the inherited bitmap through the matrix the last
 * transform built, with the inherited paint.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fennelin.theme.graphic.engine.nodes.CCSprite;

/**
 * A sprite that draws its bitmap, with the node's alpha, where the node is.
 */
public class CCBitmapSprite extends CCSprite {

	public CCBitmapSprite(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}
