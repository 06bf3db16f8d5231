/*
 * Fills the whole current clip of the canvas with one colour after the base drawing, whatever the
 * node's position or size.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Canvas;

import com.fennelin.theme.graphic.engine.nodes.CCNode;

public class CCColorSprite extends CCNode {

	private int color;

	public CCColorSprite(Context context,int color) {
		super(context);
		this.color = color;
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		canvas.drawColor(color);
	}
}
