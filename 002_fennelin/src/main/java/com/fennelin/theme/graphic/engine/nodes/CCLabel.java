/*
 * Draws a single text string with its own Paint, at the node's accumulated position, scale, skew
 * and rotation. Text bounds measured from the paint are stored in bounds and copied into the
 * content size whenever the text or the size changes. This keeps the node's size and its pivots in
 * step with the current font.
 */
package com.fennelin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.fennelin.theme.graphic.util.FontUtil;

public class CCLabel extends CCNode {
	protected String text;
	protected Typeface typeface;
	protected Rect bounds = new Rect();
	protected float txtSize;

	public CCLabel(Context ctx, String text, String fontname, float txtSize) {
		super(ctx);
		paint.setColor(Color.WHITE);
		this.text = text;
		// The typeface is set before the size, so the first measurement in setTextSize uses the
		// chosen font.
		setTypeFace(fontname);
		setTextSize(txtSize);
	}

	public static CCLabel makeLabel(Context ctx, String text, String fontname, int txtSize) {
		return new CCLabel(ctx, text, fontname, txtSize);
	}

	/**
	 * 设置字体大小
	 * @param txtSize 字体大小
	 */
	public void setTextSize(float txtSize) {
		this.txtSize = txtSize;
		paint.setTextSize(txtSize);
		if (!TextUtils.isEmpty(text)) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			//设置content大小，伸缩时会涉及到
			setContentSize(bounds.width(), bounds.height());
		}
	}

	/**
	 * 设置文字
	 */
	public void setText(String text) {
		this.text = text;
		// With empty or null text, the bounds and content size keep their previous values.
		if (!TextUtils.isEmpty(text)) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			//设置content大小，伸缩时会涉及到
			setContentSize(bounds.width(), bounds.height());
		}
	}

	/**
	 * 设置字体
	 */
	public void setTypeFace(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/**
	 * 设置字体
	 */
	public void setTypeFace(String fontName) {
		if (!TextUtils.isEmpty(fontName)) {
			// If the font fails to load, the exception is dropped and the paint keeps its previous
			// typeface.
			try {
				Typeface typeface = FontUtil.getFont(fontName, ctx);
				paint.setTypeface(typeface);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		super.doDraw(canvas);
		if (!TextUtils.isEmpty(text)) {
			// This is integer division, so a bound 101 pixels wide gives a pivot of 50. Scale and
			// rotation pivot on this half-size point. Because drawText is called with y 0, the
			// text's baseline sits on the translated origin.
			float centerX = bounds.width() / 2;
			float centerY = bounds.height() / 2;
			//根据position_来定位，就是根据数值来定位，点指什么位置，根据文本来定义
			canvas.save();
			//设置变换
			canvas.translate(transfromer.position_.x, transfromer.position_.y);
			canvas.scale(transfromer.scaleX_, transfromer.scaleY_, centerX, centerY);
			canvas.skew(transfromer.skewX_, transfromer.skewY_);
			canvas.rotate(transfromer.rotation_, centerX, centerY);
			canvas.drawText(text, 0, 0, paint);
			canvas.restore();
		}
	}
}
