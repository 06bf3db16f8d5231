/*
 * Extends the base node with the screen size, screen rectangle, resources and assets cached at
 * construction, and draws by calling doLogic, which subclasses override. Bitmaps and sizes are
 * scaled through the static GlobalScale ratios. GlobalScale.initGlobalScale must therefore have
 * succeeded before getBitmap, getScaleDimenSize or getTextSize is called, or they throw an Error.
 */
package com.fennelin.theme.graphic.node;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennelin.theme.graphic.util.GlobalScale;
import com.fennelin.theme.graphic.util.GlobalScale.GlobalScaleType;

public abstract class INode extends GNode {
	protected PointF screenWh;
	protected RectF screenRectF;
	protected Resources res;
	protected AssetManager assetManager;

	public INode(Context ctx) {
		super(ctx);
		initParams();
	}

	private void initParams() {
		res = getResources();
		assetManager = ctx.getAssets();
		// screenWh must be set before getScreenRectF, which builds its rectangle from it.
		screenWh = getScreenWH();
		screenRectF = getScreenRectF();
	}

	public float getScaleDimenSize(float dimen, GlobalScaleType type) {
		return GlobalScale.getScaleDimenSize(dimen, type);
	}

	public float getTextSize(float dimenSize) {
		return GlobalScale.getTextSize(dimenSize);
	}

	@Override
	public void doDraw(Canvas canvas) {
		doLogic();
	}
	
	public void doLogic(){
		
	}

	@Override
	public Bitmap getBitmap(int resId) {
		Bitmap source = super.getBitmap(resId);
		// Each axis is scaled separately: a 200x100 source with sx 1.5 and sy 1.2 becomes 300x120.
		float sx = GlobalScale.getGlobalScale(GlobalScaleType.X);
		float sy = GlobalScale.getGlobalScale(GlobalScaleType.Y);
		Bitmap scale = Bitmap.createScaledBitmap(source,
				Math.round(source.getWidth() * sx),
				Math.round(source.getHeight() * sy), true);
		// The decoded source is recycled only when a new bitmap was made, since createScaledBitmap
		// may return the source itself.
		if (source != scale) {
			recycleBitmap(source);
		}
		return scale;
	}

	private RectF getScreenRectF() {
		return new RectF(0, 0, screenWh.x, screenWh.y);
	}

	protected int getDimensionPixelSize(int id) {
		return getResources().getDimensionPixelSize(id);
	}
	
	protected int getColor(int resId) {
		return getResources().getColor(resId);
	}

	protected RectF measureText(String txt,Paint paint) {
		RectF result = null;
		// Returns null, not an empty rectangle, for null or empty text or a null paint, so callers
		// must check the result.
		if (!TextUtils.isEmpty(txt) && paint != null) {
			Rect bounds = new Rect();
			paint.getTextBounds(txt, 0, txt.length(), bounds);
			result = new RectF(bounds);
		}
		return result;
	}
	
	protected RectF getBitmapBounds(Bitmap bitmap) {
		return getBitmapBounds(0, 0, bitmap);
	}

	protected RectF getBitmapBounds(float left, float top, Bitmap bitmap) {
		// A null bitmap gives a null rectangle.
		return bitmap == null ? null : new RectF(left, top, left
				+ bitmap.getWidth(), top + bitmap.getHeight());
	}

	protected void moveRectFByCenter(float centerX, float centerY, RectF rectF) {
		float w = rectF.width();
		float h = rectF.height();
		// Keeps the size and recentres in place: a 100x40 rectangle centred at (200, 300) becomes
		// left 150, top 280, right 250, bottom 320.
		float left = centerX - w / 2;
		float right = left + w;
		float top = centerY - h / 2;
		float bottom = top + h;
		rectF.set(left, top, right, bottom);
	}

	protected RectF cloneRectF(RectF src) {
		return new RectF(src.left, src.top, src.right, src.bottom);
	}
	
	protected void toast(Object o){
		// Calls toString on o, so a null argument throws.
		Toast.makeText(ctx, o.toString(), Toast.LENGTH_SHORT).show();
	}
}
