/*
 * Draws a scanner overlay: a frame bitmap over the framing rectangle from a ScanRectProvider, a
 * scan line that moves 5 px down each frame, and a hint below the frame. When a preview bitmap is
 * present, that bitmap is drawn in the rectangle instead. Before the provider returns a rectangle,
 * only loading text is shown. After each full draw, the view posts an invalidate of just the
 * framing rectangle, which keeps the animation running.
 */
package com.fennelin.ps.lockscreen.ui.tools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.scan.ScanRectProvider;

/**
 * 扫描动画控件
 */
public class ScanView extends View {
    private ScanRectProvider rectProvider;
    private Bitmap frameBitmap;
    private RectF frameRect;
    private Bitmap scanBitmap;
    private RectF scanRect;
    private Paint scanPaint;
    private Paint maskPaint;
    private Bitmap previewBitmap;

    private int backgroundColor;
    private float density;
    private float loadingTextX;
    private float loadingTextY;

    /**
     * A negative value restarts the line at the frame's top on the next draw.
     */
    private int scanY;
    private Paint textPaint;
    private DisplayMetrics metrics;
    private String hint;
    private final String loadingText = "正在启动摄像头...";
    private float hintX;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanView(Context context) {
        super(context);
        init();
    }

    private void init() {
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_frame);
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_line);
        frameRect = new RectF();
        scanRect = new RectF();
        backgroundColor = getResources().getColor(R.color.color_black);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setDither(true);

        hint = getResources().getString(R.string.hint_scan_frame);
        scanY = -1;

        metrics = getContext().getResources().getDisplayMetrics();
        density = metrics.density;

        textPaint.setColor(Color.WHITE);
        // Alpha 0x7d is 125 of 255, about half opacity.
        textPaint.setAlpha(0x7d);
        textPaint.setTextSize(14 * density);

        // Centred on the screen width rather than the view width; for example, a width of 1080 and
        // a hint of 300 px give 390.
        hintX = metrics.widthPixels / 2 - textPaint.measureText(hint) / 2;

        // 方框与预览图使用SRC_OUT混合模式绘制
        maskPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_OUT));

        scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanPaint.setDither(true);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(loadingText, 0, loadingText.length(), textBounds);
        loadingTextX = metrics.widthPixels / 2 - textBounds.width() / 2;
        // 从屏幕中线上移一个文字高度
        loadingTextY = metrics.heightPixels / 2 - textBounds.height();
    }

    /**
     * 释放预览部份的bitmap并回收
     */
    public final void releasePreview() {
        final Bitmap p = previewBitmap;
        // The field is cleared before recycling, so a later onDraw sees null rather than a
        // recycled bitmap.
        previewBitmap = null;
        if (p != null) {
            p.recycle();
        }
    }

    /**
     * 设置扫描框区域的提供者
     */
    public final void setRectProvider(ScanRectProvider rectProvider) {
        this.rectProvider = rectProvider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no provider, nothing is drawn and no redraw is posted, so the animation does not
        // start.
        if (rectProvider == null) {
            return;
        }

        // When the provider returns no rectangle, the loading text is shown and no redraw is
        // posted from this path.
        Rect dstRect = rectProvider.getFramingRect();
        if (null == dstRect) {
            canvas.drawColor(backgroundColor);
            canvas.drawText(loadingText, loadingTextX, loadingTextY, textPaint);
            return;
        }
        // 画布尺寸为0时不绘制
        if (canvas.getWidth() * canvas.getHeight() == 0) {
            return;
        }

        // 绘制背景

        canvas.drawColor(backgroundColor);

        if (previewBitmap != null) {
            // 绘制预览图片
            maskPaint.setAlpha(160);
            canvas.drawBitmap(previewBitmap, null, dstRect, maskPaint);

        } else {
            // 绘制方框
            frameRect.set(dstRect);
            canvas.drawBitmap(frameBitmap, null, frameRect, maskPaint);

            // 绘制扫描线
            if (scanY < 0) {
                scanY = dstRect.top;
            } else {
                // Example: with a top of 200, a bottom of 800 and a 20 px line, scanY goes 200,
                // 205 and so on, and at 785 it wraps back to 200.
                scanY = scanY + 5;
                if (scanY + scanBitmap.getHeight() > dstRect.bottom)
                    scanY = dstRect.top;
            }
            scanRect.set(dstRect.left, scanY, dstRect.right, scanY + scanBitmap.getHeight());
            canvas.drawBitmap(scanBitmap, null, scanRect, scanPaint);
            // 绘制提示
            float textY = dstRect.bottom + 36 * density;
            canvas.drawText(hint, hintX, textY, textPaint);
        }

        // 仅重绘需要画图的部分
        postInvalidateDelayed(1, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
    }
}
