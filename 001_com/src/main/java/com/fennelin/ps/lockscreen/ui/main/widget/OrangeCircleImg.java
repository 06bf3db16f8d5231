/*
 * Draws a resource bitmap with an optional orange dot near its top-right corner. Insets read from
 * XML replace the view's padding through the overridden padding getters. onMeasure sizes the view
 * from the bitmap plus fixed gaps and insets, and stores the width that onDraw uses to place the
 * dot.
 */
package com.fennelin.ps.lockscreen.ui.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennelin.ps.lockscreen100.R;

/**
 * 橙色圆点
 */
public class OrangeCircleImg extends View {

	private int dotRadius = 7;

	private int bitmapGap = 2;

	private int dotGap = 3;

	private Paint dotPaint;

	private Bitmap bitmap;

	private int leftInset;
	private int rightInset;
	private int topInset;
	private int bottomInset;
	private boolean showDot;
	private int measuredWidth;
	private int measuredHeight;
	
	public OrangeCircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#ff6d51"));
        
        // Attributes are read by position (0 source, 1 bottom, 2 left, 3 right, 4 top), so the
        // styleable's attribute order must match these indices; a missing source falls back to
        // icon_sms.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrangeCircleImg);
        
        int src = a.getResourceId(0, R.drawable.icon_sms);
        leftInset = a.getDimensionPixelSize(2, 0);
        rightInset = a.getDimensionPixelSize(3, 0);
        topInset = a.getDimensionPixelSize(4, 0);
        bottomInset = a.getDimensionPixelSize(1, 0);
        
        bitmap = BitmapFactory.decodeResource(getResources(), src);
        
        a.recycle();
	}
	
	/**
	 * invalidate() forces a redraw so the dot appears or disappears at once.
	 */
	public final void setShowDot(boolean showDot) {
		this.showDot = showDot;
		invalidate();
	}
	
	public final boolean isShowDot() {
		return showDot;
	}

	@Override
	public int getPaddingBottom() {
		return bottomInset;
	}

	@Override
	public int getPaddingLeft() {
		return leftInset;
	}

	@Override
	public int getPaddingRight() {
		return rightInset;
	}

	@Override
	public int getPaddingTop() {
		return topInset;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap sits bitmapGap below the top inset, and the measured height includes that gap
		// so the bitmap still fits.
		canvas.drawBitmap(bitmap, leftInset + 0, topInset + bitmapGap, dotPaint);
		
		// 绘制橙色圆点
		if (showDot) {
			// Center x works out to measuredWidth − dotRadius − 3 − right inset; e.g. a 40 px
			// bitmap with no insets gives width 43 and a dot centered at (33, 7).
			canvas.drawCircle(measuredWidth - (dotRadius * 2 + 3) - getPaddingRight() + dotRadius,
					getPaddingTop() + dotRadius, dotRadius, dotPaint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are not consulted; measuredWidth must be stored here before
		// onDraw places the dot.
		measuredWidth = bitmap.getWidth() + dotGap + getPaddingLeft() + getPaddingRight();
		measuredHeight = bitmap.getHeight() + bitmapGap + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
