/*
 * Draws its image as a circle inside two concentric rings, replacing ImageView's own drawing. Each
 * ring is a filled circle that the next, smaller circle paints over, so only a band as wide as the
 * ring stays visible. The image is then scaled like centerCrop to fill the innermost circle
 * through a bitmap shader.
 */
package com.fennelin.ps.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形，外面一圈边框，边框外再一圈外环
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	private int borderWidth;
	private int borderColor = Color.WHITE;
	private int outerBorderWidth;
	private int outerBorderColor = 0x33000000;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Widths are dp values rounded to whole pixels: at density 1.5 the border is 3 px and the
		// outer ring 2 px.
		float density = getResources().getDisplayMetrics().density;
		borderWidth = (int) (2 * density + 0.5f);
		outerBorderWidth = (int) (density + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// For a 100 by 80 view at density 2, the outer ring starts at radius 40, the border at 38,
		// and the image circle gets radius 34.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// 外环
		radius = drawRing(canvas, cx, cy, radius, outerBorderWidth, outerBorderColor);
		// 边框
		radius = drawRing(canvas, cx, cy, radius, borderWidth, borderColor);
		// 图片按centerCrop缩放到圆内
		float diameter = radius * 2;
		// Scaling by the shorter bitmap side makes the image cover the diameter: a 200 by 100
		// bitmap with diameter 68 is scaled by 0.68 to 136 by 68 and shifted so its centre meets
		// the view centre.
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
	}

	/**
	 * 画一圈宽width的环，返回环内的半径；颜色为0时不画但仍占位
	 */
	private float drawRing(Canvas canvas, float cx, float cy, float radius, int width, int color) {
		if (width <= 0) {
			return radius;
		}
		if (color != 0) {
			ringPaint.setColor(color);
			canvas.drawCircle(cx, cy, radius, ringPaint);
		}
		return radius - width;
	}

	private static Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size, such as a plain color, reports a negative value,
		// so both sides are clamped to at least 1 pixel before the bitmap is created.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public final int getBorderWidth() {
		return borderWidth;
	}

	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public final int getOuterBorderColor() {
		return outerBorderColor;
	}

	public final void setOuterBorderColor(int outerBorderColor) {
		this.outerBorderColor = outerBorderColor;
		invalidate();
	}
}
