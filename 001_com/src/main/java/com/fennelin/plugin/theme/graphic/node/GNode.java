/*
 * Abstract base for drawable scene nodes. The constructor captures a Context, its display metrics
 * and one shared Paint that is anti-aliased, dithered, bitmap-filtered and white. Subclasses paint
 * through doDraw and free their resources through release. The helpers load bitmaps and asset
 * fonts, scale sizes against GDirector's reference density and screen size, measure text, centre
 * it against the screen width, and recycle bitmaps.
 */
package com.fennelin.plugin.theme.graphic.node;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.fennelin.plugin.theme.graphic.gl.GDirector;

public abstract class GNode {
    protected Context ctx;

    protected Paint paint;
    /**
     * Read once in the constructor; every scaling and centring helper uses these metrics.
     */
    protected DisplayMetrics dm;

    public GNode(Context context) {
        this.ctx = context;
        this.dm = this.ctx.getResources().getDisplayMetrics();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setColor(Color.WHITE);
    }

    public Bitmap copyBitmap(Bitmap src) {
        return src.copy(src.getConfig(), true);
    }

    public Paint copyPaint(Paint paint) {
        return new Paint(paint);
    }

    /**
     * Returns null when loading fails, including for a null key, because the try swallows every
     * exception. For example "title" loads font/title.ttf, and "title.ttf" does not get a second
     * suffix.
     */
    public Typeface createFont(String key) {
        Typeface typeFace = null;

        try {
            if (!key.endsWith(".ttf")) {
                key = key + ".ttf";
            }

            typeFace = Typeface.createFromAsset(ctx.getAssets(), "font/" + key);
        } catch (Exception e) {
        }

        return typeFace;
    }

    public abstract void doDraw(Canvas canvas);

    public Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    public Context getContext() {
        return ctx;
    }

    /**
     * Scales by the ratio of device density to GDirector.standardDensity; getDimenSize uses the
     * same formula.
     */
    public float getDP(float size) {
        return size * dm.density / GDirector.standardDensity;
    }

    /**
     * When density equals the standard, scales by screen width against the standard width instead:
     * were the standard width 720 on a 1080-pixel-wide screen, 100 would become 150. Otherwise it
     * falls back to the density ratio, as getDP does.
     */
    public float getDPX(float sizeX) {
        float densityX = 0;

        if (dm.density == GDirector.standardDensity) {
            if (dm.widthPixels == GDirector.standardSW) {
                densityX = sizeX;
            } else {
                densityX = (sizeX * dm.widthPixels) / GDirector.standardSW;
            }
        } else {
            densityX = sizeX * dm.density / GDirector.standardDensity;
        }

        return densityX;
    }

    /**
     * Same three cases as getDPX, using screen height and the standard height.
     */
    public float getDPY(float sizeY) {
        float densityY = 0;

        if (dm.density == GDirector.standardDensity) {
            if (dm.heightPixels == GDirector.standardSH) {
                densityY = sizeY;
            } else {
                densityY = (sizeY * dm.heightPixels) / GDirector.standardSH;
            }
        } else {
            densityY = sizeY * dm.density / GDirector.standardDensity;
        }

        return densityY;
    }

    public float getDimenSize(float size) {
        return size * dm.density / GDirector.standardDensity;
    }

    public Resources getResources() {
        return ctx.getResources();
    }

    /**
     * Returns the left x that centres the bitmap on the screen width, using integer division: a
     * width of 1080 and a bitmap of 301 give 540 - 150 = 390.
     */
    public int getScreenHCenterX(Bitmap bitmap) {
        return (dm.widthPixels / 2) - (bitmap.getWidth() / 2);
    }

    public int getScreenHCenterX(String text, Paint paint) {
        Rect textRect = measureTxt(text, paint);
        return (dm.widthPixels / 2) - (textRect.width() / 2);
    }

    public Rect measureTxt(String text, Paint paint) {
        Rect rect = new Rect();
        measureTxt(text, rect, paint);
        return rect;
    }

    /**
     * Fills the caller's Rect with the text's glyph bounds, so a reused Rect avoids an allocation
     * per call; the other overload allocates one.
     */
    public void measureTxt(String text, Rect rect, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), rect);
    }

    public boolean onTouch(MotionEvent event) {
        return false;
    }

    /**
     * Skips null or already recycled bitmaps and ignores any exception from recycle.
     */
    public void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    public abstract void release();

}
