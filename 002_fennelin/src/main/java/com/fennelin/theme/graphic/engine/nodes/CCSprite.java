/*
 * Draws a single bitmap node whose content size comes from that bitmap, and decides on release
 * whether the bitmap is recycled. A bitmap decoded here from a resource is recycled by default. A
 * bitmap passed in by the caller is left alone unless setAutoRecycleBitmap(true) is called.
 */
package com.fennelin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseBitmapDecoder;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseDimenSize;

public class CCSprite extends CCBaseSprite {
	protected Bitmap bitmap;
	private boolean autoRecycleBitmap = true;

	public CCSprite(Context context, int resId) {
		this(context, resId, null, null);
	}

	public CCSprite(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		setContentSize(bitmap.getWidth(), bitmap.getHeight());
		// The caller owns a passed-in bitmap, so by default release must not recycle it.
		this.autoRecycleBitmap = false;
	}

	public CCSprite(Context context, int resId, BaseBitmapDecoder bitmapDecoder,
			BaseDimenSize baseDimenSize) {
		super(context, bitmapDecoder, baseDimenSize);
		bitmap = getBitmap(resId);
		setContentSize(bitmap.getWidth(), bitmap.getHeight());
	}

	public boolean isAutoRecycleBitmap() {
		return autoRecycleBitmap;
	}

	public void setAutoRecycleBitmap(boolean autoRecycleBitmap) {
		this.autoRecycleBitmap = autoRecycleBitmap;
	}

	@Override
	public void release() {
		super.release();
		if (autoRecycleBitmap) {
			recycleBitmap(bitmap);
		}
	}

}
