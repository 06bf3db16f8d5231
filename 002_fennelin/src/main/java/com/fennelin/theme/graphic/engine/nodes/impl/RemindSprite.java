/*
 * Shows a reminder icon with a count badge for missed calls or messages, and opens an activity
 * through the GDirector when it is tapped. Both listener callbacks pass the count to
 * setRemindderNum, which caches the badge shape and text position. doDraw only reads those cached
 * values and draws nothing while the count is zero or less.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.service.MissedCallListener;
import com.fennelin.plugin.theme.container.service.MissedMsgListener;
import com.fennelin.plugin.theme.container.service.impl.LockMissedMsg;
import com.fennelin.theme.graphic.engine.nodes.CCNode;
import com.fennelin.theme.graphic.gl.GDirector;

import java.util.List;

/**
 * 未接电话和信息数
 * 
 */
public class RemindSprite extends CCNode implements MissedMsgListener,
		MissedCallListener {
	public static final int VERTICAL_CENTER = 1;
	protected Paint txtPaint;
	protected int reminderNum;
	protected float numBgMarginLeft;
	protected float numBgMarginTop;
	protected RectF longBgRect;
	protected float rx;
	protected float radius;
	protected float txtY;
	protected float txtX;
	protected float circleX;
	protected float circleY;
	protected int numGravity;
	private Bitmap remindBitmap;
	private GDirector director;
	StartActRequest actRequest;
	private boolean isTouch;
	protected boolean drawNumBg = true;
	protected RectF touchArea;

	public RemindSprite(Context context, int remindResId,
			StartActRequest actRequest, GDirector director) {
		this(context, remindResId, 0f, 0f, actRequest, director);
	}

	public RemindSprite(Context context, int remindResId,
			float numBgMarginLeft, float numBgMarginTop,
			StartActRequest actRequest, GDirector director) {
		super(context);
		this.director = director;
		this.actRequest = actRequest;
		this.numBgMarginLeft = numBgMarginLeft;
		this.numBgMarginTop = numBgMarginTop;
		remindBitmap = getBitmap(remindResId);
		setContentSize(remindBitmap.getWidth(), remindBitmap.getHeight());
		paint.setColor(Color.WHITE);
		radius = getDimenSize(15F);
		txtPaint = new Paint(paint);
		txtPaint.setColor(Color.BLACK);
		txtPaint.setTextAlign(Paint.Align.CENTER);
		txtPaint.setTextSize(getDimenSize(28F));
		rx = getDimenSize(15F);
	}

	public void setNumBgMarginLeft(float numBgMarginLeft) {
		this.numBgMarginLeft = numBgMarginLeft;
	}

	public void setNumGravity(int numGravity) {
		this.numGravity = numGravity;
	}

	public void setNumBgMarginTop(float numBgMarginTop) {
		this.numBgMarginTop = numBgMarginTop;
	}

	public Paint getTxtPaintRef() {
		return txtPaint;
	}

	/**
	 * Layout is computed from position_ and the margins at the time of the call, so position the
	 * node before a count arrives; moving it later leaves the badge where it was.
	 */
	public void setRemindderNum(int reminderNum) {
		this.reminderNum = reminderNum;
		if (reminderNum > 0) {
			float bgX = position_.x + numBgMarginLeft;
			float bgY = position_.y + numBgMarginTop;
			float radiusMarginTop = getDimenSize(8F);
			Rect bounds = measureTxt(reminderNum + "", txtPaint);
			// One digit gets a circle: with radius 15 and text height 20 the baseline is bgY + 15
			// - 10 + 20 = bgY + 25, centring the glyphs on the circle centre at bgY + 15.
			if (reminderNum < 10) {
				circleX = bgX + radius;
				circleY = bgY + radius;
				txtX = circleX;
				txtY = bgY + radius - bounds.height() / 2 + bounds.height();
			} else {
				// Two or more digits get a rounded rectangle as wide as the text plus 18 scaled
				// units and as tall as the text plus 8 scaled units above and below. The
				// centre-aligned text sits in the middle of that width.
				longBgRect = new RectF(bgX, bgY, bgX + bounds.width()
						+ getDimenSize(18F), bgY + bounds.height()
						+ radiusMarginTop * 2);
				txtX = bgX + longBgRect.width() / 2;
				txtY = bgY + bounds.height() + radiusMarginTop;
			}
		}
	}

	@Override
	public void release() {
		super.release();
		recycleBitmap(remindBitmap);
		director = null;
	}

	@Override
	public void doDraw(Canvas canvas) {
		// A count of zero or less draws nothing, so longBgRect is read only after setRemindderNum
		// has built it.
		if (reminderNum > 0) {
			canvas.drawBitmap(remindBitmap, position_.x, position_.y, paint);
			if (drawNumBg) {
				if (reminderNum < 10) {
					canvas.drawCircle(circleX, circleY, radius, paint);
				} else {
					canvas.drawRoundRect(longBgRect, rx, rx, paint);
				}
			}
			canvas.drawText(String.valueOf(reminderNum), txtX, txtY, txtPaint);
		}
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		switch (event.getAction()) {
		// A press is claimed only when a count is shown and the press lands in the hit area;
		// returning true consumes the event.
		case MotionEvent.ACTION_DOWN:
			if (reminderNum > 0 && inTouchArea(touchX, touchY)) {
				isTouch = true;
				return true;
			}
			break;
		// Release fires the activity request only if the press is still tracked, then stops
		// tracking.
		case MotionEvent.ACTION_UP:
			if (isTouch) {
				isTouch = false;
				if (director != null) {
					director.startAct(actRequest);
				}
				return true;
			}
			break;
		// Dragging out of the area drops the press, so the later release opens nothing.
		case MotionEvent.ACTION_MOVE:
			if (isTouch) {
				if (inTouchArea(touchX, touchY)) {
					isTouch = true;
					return true;
				} else {
					isTouch = false;
				}
			}
			break;
		}
		return super.onTouch(event);
	}

	private boolean inTouchArea(float x, float y) {
		// touchArea, when set, adds to the hit area; the bounding box always counts.
		if ((touchArea != null && touchArea.contains(x, y))
				|| getBoundingBox().contains(x, y)) {
			return true;
		}
		return false;
	}

	@Override
	public void missedCall(int num) {
		// 未接电话
		setRemindderNum(num);
	}

	@Override
	public void missedMsg(List<LockMissedMsg.MsgBean> msgBeans) {
		setRemindderNum((msgBeans != null ? msgBeans.size() : 0));
	}
}
