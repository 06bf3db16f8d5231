/*
 * A node that turns its transform into a Matrix each time transform runs, for its subclasses to
 * draw their bitmaps with.
 */
package com.fennelin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseBitmapDecoder;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseDimenSize;

/**
 * Base of the bitmap sprites. It draws nothing itself; it keeps the matrix that puts the sprite's
 * content where its transform says, which the sprites draw their bitmaps with.
 */
public class CCBaseSprite extends CCNode {
	/**
	 * Holds what the last transform built; drawing before any transform uses the identity matrix a
	 * new Matrix starts as.
	 */
	protected Matrix matrix = new Matrix();

	public CCBaseSprite(Context context) {
		super(context);
	}

	public CCBaseSprite(Context context, BaseBitmapDecoder bitmapDecoder, BaseDimenSize baseDimenSize) {
		super(context, bitmapDecoder, baseDimenSize);
	}

	/**
	 * Rotates and scales about the content's centre and skews about its origin, then moves to the
	 * absolute position, the same steps CCLabel takes on the canvas.
	 */
	@Override
	public void transform(Canvas canvas) {
		super.transform(canvas);
		float centerX = contentSize_.width / 2;
		float centerY = contentSize_.height / 2;
		// setRotate resets the matrix, so each call rebuilds it; with content 100 by 50, rotation
		// and scaling pivot on (50, 25), the skew on (0, 0), and the translation comes last.
		matrix.setRotate(transfromer.rotation_, centerX, centerY);
		matrix.postSkew(transfromer.skewX_, transfromer.skewY_);
		matrix.postScale(transfromer.scaleX_, transfromer.scaleY_, centerX, centerY);
		matrix.postTranslate(transfromer.position_.x, transfromer.position_.y);
	}
}
