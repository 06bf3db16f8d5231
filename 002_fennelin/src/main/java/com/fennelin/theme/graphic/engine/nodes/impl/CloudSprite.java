/*
 * Loops a bitmap horizontally forever across the span of dm.widthPixels plus the bitmap width. It
 * travels for the given time, then jumps back instantly and repeats. The orientation set before
 * startAnim picks the direction, and the default of 0 is LEFT_TO_RIGHT.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Canvas;

import com.fennelin.theme.graphic.engine.actions.base.CCRepeatForever;
import com.fennelin.theme.graphic.engine.actions.interval.CCMoveBy;
import com.fennelin.theme.graphic.engine.actions.interval.CCMoveTo;
import com.fennelin.theme.graphic.engine.actions.interval.CCSequence;
import com.fennelin.theme.graphic.engine.nodes.CCSprite;
import com.fennelin.theme.graphic.engine.types.CGPoint;

public class CloudSprite extends CCSprite {
	public static final int LEFT_TO_RIGHT = 0;
	public static final int RIGHT_TO_LEFT = 1;
	private float time;
	private int orientation;
	public CloudSprite(Context context, int resId, int time) {
		super(context, resId);
		this.time = time;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public void startAnim(){
		if (orientation == LEFT_TO_RIGHT) {
			// Moves right by the bitmap width plus dm.widthPixels, then snaps to x = -width at the
			// y read when startAnim ran, so position the sprite first.
			CCMoveBy from = CCMoveBy.action_3(time, CGPoint.ccp(
					bitmap.getWidth() + dm.widthPixels, 0));
			CCMoveTo to = CCMoveTo.action(0, CGPoint.ccp(
					-bitmap.getWidth(), getPositionRef().y));

			runAction(CCRepeatForever.action(CCSequence.actions(from, to)));
		} else if (orientation == RIGHT_TO_LEFT) {
			CCMoveTo from = CCMoveTo.action(time,
					CGPoint.ccp(-bitmap.getWidth(), getPositionRef().y));
			// After reaching x = -width, a zero-length move shifts it right by the same span so
			// the loop can restart.
			CCMoveBy to = CCMoveBy.action_3(0, CGPoint.ccp(
					bitmap.getWidth() + dm.widthPixels, 0));
			runAction(CCRepeatForever.action(CCSequence.actions(from, to)));
		}
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		
		canvas.drawBitmap(bitmap, matrix, paint);
	}


}
