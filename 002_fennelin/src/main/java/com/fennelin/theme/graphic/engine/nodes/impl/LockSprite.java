/*
 * Bobs a bitmap forever: it moves up by 30 scaled units over one second, then the reversed move
 * brings it back down. It is drawn with the node's matrix and paint.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Canvas;

import com.fennelin.theme.graphic.engine.actions.base.CCRepeatForever;
import com.fennelin.theme.graphic.engine.actions.interval.CCMoveBy;
import com.fennelin.theme.graphic.engine.actions.interval.CCSequence;
import com.fennelin.theme.graphic.engine.nodes.CCSprite;
import com.fennelin.theme.graphic.engine.types.CGPoint;

public class LockSprite extends CCSprite{
	public LockSprite(Context context, int resId) {
		super(context, resId);
	}
	public void startAnim(){
		CCMoveBy from = CCMoveBy.action_3(1, CGPoint.ccp(0, -getDimenSize(30F)));
		// Pairing the move with its reverse returns the node to its start every cycle, so the loop
		// never drifts.
		CCRepeatForever animAction = CCRepeatForever.action(CCSequence.actions(from, from.reverse()));
		runAction(animAction);
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}
