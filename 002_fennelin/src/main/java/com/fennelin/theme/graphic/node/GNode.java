/*
 * Base for drawable nodes that holds a Context, its display metrics and an anti-aliased, dithered,
 * bitmap-filtering Paint, and offers helpers for sizes, text measurement, centring, bitmap loading
 * and fonts. Subclasses implement doDraw and release. Bitmap decoding and dimension sizing go
 * through pluggable BaseBitmapDecoder and BaseDimenSize objects chosen once in the constructor,
 * and the size and centring helpers read the metrics captured there.
 */
package com.fennelin.theme.graphic.node;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseBitmapDecoder;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseDimenSize;
import com.fennelin.theme.graphic.util.GUtil;
import com.fennelin.theme.graphic.util.ScaleUtil;
import com.fennelin.theme.graphic.util.StandardUI;

public abstract class GNode {
	protected Context ctx;
	protected DisplayMetrics dm;
	protected Paint paint;
	
	/**
	 * Package-visible. getBitmap sends each resource decode through it, and it is non-null after
	 * construction.
	 */
	BaseBitmapDecoder bitmapDecoder;
	private BaseDimenSize baseDimenSize;

	/**
	 * 传入null时使用ScaleUtil提供的默认实现
	 */
	public GNode(Context ctx, BaseBitmapDecoder bitmapDecoder, BaseDimenSize baseDimenSize) {
		this.ctx = ctx;
		// dm is taken once here and read by getScreenWH, the size helpers and the centring
		// methods.
		dm = ctx.getResources().getDisplayMetrics();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		this.bitmapDecoder = bitmapDecoder == null ? ScaleUtil
				.getDefaultBaseBitmapDecoder() : bitmapDecoder;
		this.baseDimenSize = baseDimenSize == null ? ScaleUtil
				.getDefaultBaseDimenSize() : baseDimenSize;
	}

	public GNode(Context ctx) {
		this(ctx, null, null);
	}

	public Resources getResources() {
		return ctx.getResources();
	}

	public Context getContext() {
		return ctx;
	}

	public abstract void doDraw(Canvas canvas);
	
	public abstract void release();

	public Paint copyPaint(Paint paint) {
		return new Paint(paint);
	}

	public Bitmap copyBitmap(Bitmap b) {
		// Returns a mutable copy with the same pixel config, so callers can draw into it without
		// touching b.
		return b.copy(b.getConfig(), true);
	}
	
	public PointF getScreenWH() {
		final int screenW = dm.widthPixels;
		final int screenH = dm.heightPixels;
		return new PointF(screenW, screenH);
	}

	public float getDimenSize(float dimen) {
		// Delegates to whichever BaseDimenSize was chosen at construction, passing the cached
		// metrics.
		return baseDimenSize.getDimenSize(dm, dimen);
	}

	public float getDP(float dimen) {
		return StandardUI.getDP(dm, dimen);
	}

	public float getSP(float dimen) {
		return StandardUI.getSP(dm, dimen);
	}

	public float getDPX(float dimen) {
		return StandardUI.getDPX(dm, dimen);
	}

	public float getDPY(float dimen) {
		return StandardUI.getDPY(dm, dimen);
	}

	public Rect measureTxt(String txt, Paint p) {
		Rect bounds = new Rect();
		measureTxt(txt, bounds, p);
		return bounds;
	}

	public void measureTxt(String txt, Rect bounds, Paint p) {
		// Measures the whole string. txt and p must be non-null, since length() and getTextBounds
		// are called on them.
		p.getTextBounds(txt, 0, txt.length(), bounds);
	}

	/**
	 * 取得屏幕水平居中时的x坐标
	 */
	public int getScreenHCenterX(Bitmap b) {
		// Adds 0.5 before the int cast to round: on a 1080-pixel screen a 301-pixel bitmap gives
		// 779 * 0.5 + 0.5 = 390. A bitmap wider than the screen yields zero or a negative x, so it
		// overflows both edges.
		return (int) ((dm.widthPixels - b.getWidth()) * 0.5f + 0.5f);
	}

	public int getScreenHCenterX(String txt, Paint p) {
		Rect bound = measureTxt(txt, p);
		return (int) ((dm.widthPixels - bound.width()) * 0.5f + 0.5f);
	}

	public Bitmap getBitmap(int resId) {
		return bitmapDecoder.getBitmap(resId, getResources());
	}

	public void recycleBitmap(Bitmap... bitmaps) {
		for (Bitmap bitmap : bitmaps) {
			// GUtil.recycleBitmap skips null and already recycled bitmaps, so the array may
			// contain either.
			GUtil.recycleBitmap(bitmap);
		}
	}

	/**
	 * 从asset根目录下的font文件夹读取字体
	 * 
	 * @param fontName
	 *            "aa" 或者 "aa.ttf"都支持
	 * @return 返回null代表失败
	 */
	public Typeface createFont(String fontName) {
		Typeface tf = null;
		try {
			String fileName = fontName;
			// With or without the suffix, the path resolves to font/aa.ttf for "aa".
			if (!fontName.endsWith(".ttf"))
				fileName += ".ttf";
			tf = Typeface.createFromAsset(ctx.getAssets(), "font/" + fileName);
		} catch (Exception e) {
			// Any load failure is swallowed here and reported only as a null return.
			e.printStackTrace();
		}
		return tf;
	}

	/**
	 * 从asset根目录下的font文件夹读取字体并设置到画笔上，读取失败则不设置
	 * 
	 * @param fontName
	 *            "aa" 或者 "aa.ttf"都支持
	 */
	public void setTypeFace(String fontName, Paint... papers) {
		Typeface tf = createFont(fontName);
		// With a null font the paints keep their current typeface, and an empty papers array does
		// nothing.
		if (tf != null) {
			for (Paint paper : papers)
				paper.setTypeface(tf);
		}
	}

	public boolean onTouch(MotionEvent event) {
		// By default the touch is not consumed. Subclasses override this to handle events.
		return false;
	}

}
