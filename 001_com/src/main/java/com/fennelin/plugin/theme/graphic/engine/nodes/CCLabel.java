/*
 * Draws a single text string as a scene node, and can load its typeface from the app's assets. The
 * text is measured with the inherited paint so that the content size follows the text and the font
 * size. Drawing uses the transfromer values that CCNode.visit computes (combined position, scale,
 * skew and rotation) and applies them to the canvas inside a save/restore pair.
 */
package com.fennelin.plugin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

//标签，支持自定义ttf字体
public class CCLabel extends CCNode {

	public static CCLabel makeLabel(Context ctx, String text, String typeFacePath,int txtSize) {
		return new CCLabel(ctx, text, typeFacePath,txtSize);
	}

	protected Typeface typeface;
	protected String text;
	protected Rect bounds = new Rect();
	protected float txtSize;

	public CCLabel(Context ctx, String text, String typeFacePath,float txtSize) {
		super(ctx);
		this.text = text;
		// The typeface is set before the size, so the bounds measured in setTextSize use the
		// loaded font.
		setTypeFace(typeFacePath);
		setTextSize(txtSize);
	}

	@Override
	public void doDraw(Canvas canvas) {
		// The base step runs first: it enters the node on its first draw and draws the debug
		// bounding rect.
		super.doDraw(canvas);
		if (!TextUtils.isEmpty(text)) {
			// Pivot for scale and rotate, offset by half the measured text bounds from the
			// translated origin, e.g. bounds 40x20 gives (20,-10).
			float cx = bounds.width() / 2;
			float cy = -bounds.height() / 2;
			// save/restore keeps these canvas transforms from carrying over to nodes drawn after
			// this label.
			canvas.save();
			//! !?注意canvas的位置设置很关键
			canvas.translate(transfromer.position_.x,  transfromer.position_.y);
			// !?图层变换
			canvas.scale(transfromer.scaleX_, transfromer.scaleY_, cx, cy);
			canvas.skew(transfromer.skewX_, transfromer.skewY_);
			canvas.rotate(transfromer.rotation_, cx, cy);
			canvas.drawText(text, 0, 0, paint);
			canvas.restore();			
		}
	}

	public void setText(String text) {
		this.text = text;
		// Empty or null text keeps the previous bounds and content size, so a label cleared to ""
		// still reports its old size.
		if (!TextUtils.isEmpty(text)) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			setContentSize(bounds.width(), bounds.height());
		}
	}

	public void setTextSize(float txtSize) {
		this.txtSize = txtSize;
		paint.setTextSize(txtSize);
		if (!TextUtils.isEmpty(text)) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			setContentSize(bounds.width(), bounds.height());
		}
	}

	public void setTypeFace(Typeface tf) {
		paint.setTypeface(tf);
	}

	public void setTypeFace(String typeFacePath) {
		if (!TextUtils.isEmpty(typeFacePath)) {
			// If the asset can't be loaded, the exception is swallowed and the paint keeps its
			// current typeface.
			try {
				typeface = Typeface.createFromAsset(ctx.getAssets(), typeFacePath);
				paint.setTypeface(typeface);
			} catch (Exception e) {
			}
		}
	}
}
