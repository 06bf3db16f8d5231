/*
 * Draws a download progress indicator. In the NORMAL state it is an ordinary ImageView. After
 * showDownloading or showDone it draws a base bitmap, then a fill bitmap clipped from the bottom
 * up to the current fraction, then a centered white percentage label. The show methods load the
 * bitmap pair for their state and build baseBounds, fillBounds and clipBounds. setProgress and
 * setDownloadProgress then move clipBounds.top, and onDraw reads all of these fields. reset
 * recycles both bitmaps and returns to NORMAL, so a show call must come before further progress
 * updates or non-normal drawing.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.log.Logger;

import java.text.DecimalFormat;

/**
 * 进度带数字百分比的ImageView
 */
public final class ProgressImageView extends ImageView {
    /** 字体画笔 **/
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** 百分比文本 **/
    private String percentText;
    /** 当前进度显示状态 **/
    private int state = ImageState.NORMAL;
    /** 背景图 **/
    private Bitmap baseBitmap;
    /** 填充图 **/
    private Bitmap fillBitmap;
    /** 画笔 **/
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 背景图大小区域 **/
    private Rect baseBounds;
    /** 填充图大小区域 **/
    private Rect fillBounds;
    /** 填充图裁剪区域 **/
    private Rect clipBounds;

    /**
     * Each pair holds the empty base at index 0 and the fill at index 1, and they are passed in
     * that order to loadBaseBitmap and loadFillBitmap.
     */
    private static int[] downloadingImageIds = new int[] { R.drawable.progress_empty, R.drawable.progress_full };

    /**
     * Done-state pair, in the same order as the downloading pair.
     */
    private static int[] doneImageIds = new int[] { R.drawable.progress_empty_done, R.drawable.progress_full_done };

    private static int[] waitingImageIds = new int[] { R.drawable.progress_empty_waiting,
            R.drawable.progress_full_waiting };
    /** 当前进度 **/
    private float progress;

    public ProgressImageView(Context context) {
        super(context);
        initPaints();

    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Skipped in the layout editor, so the text paint there keeps its default color, alignment
        // and size.
        if (isInEditMode()) {
            return;
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Align.CENTER);
        // Converts 15sp to pixels using the display density and font scale, e.g. 15sp at density 2
        // and font scale 1 is 30px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        textPaint.setTextSize(textSize);

        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

    }

    private int getAvailableWidth() {
        // Uses the layout params width rather than the measured width, minus the left padding
        // counted once for each side. It needs layout params to be set. A zero or negative result,
        // as with the negative wrap_content and match_parent constants, turns off downscaling in
        // the loaders.
        return getLayoutParams().width - getPaddingLeft() * 2;
    }

    private void loadBaseBitmap(int drawableResId) {
        this.baseBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
        int width = getAvailableWidth();
        // The bitmap is only ever shrunk. One wider than the available width is scaled to a square
        // of that width, e.g. 300px wide with 240 available becomes 240x240, and narrower bitmaps
        // keep their size.
        if (this.baseBitmap.getWidth() > width && width > 0) {
            Bitmap temp = this.baseBitmap;
            this.baseBitmap = Bitmap.createScaledBitmap(baseBitmap, width, width, true);
            // createScaledBitmap may return the same object, so the source is recycled only when a
            // new bitmap was made.
            if (temp != this.baseBitmap) {
                temp.recycle();
            }
        }
        // onDraw uses only the left and top of these bounds, while loadFillBitmap centers the fill
        // on their center.
        this.baseBounds = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight() + baseBitmap.getWidth(),
                getPaddingBottom() + baseBitmap.getHeight());
    }

    /**
     * 加载填充图
     * @param drawableResId 填充图资源
     */
    private void loadFillBitmap(int drawableResId) {
        // Must run after loadBaseBitmap, because the fill is centered on the baseBounds that call
        // builds.
        this.fillBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
        int width = getAvailableWidth();
        if (this.fillBitmap.getWidth() > width && width > 0) {
            Bitmap temp = this.fillBitmap;
            this.fillBitmap = Bitmap.createScaledBitmap(fillBitmap, width, width, true);
            if (temp != this.fillBitmap) {
                temp.recycle();
            }
        }

        // Centers the fill on the base, e.g. a base center of (150,150) and a 100px square fill
        // give left and top of 100.
        int left = baseBounds.centerX() - fillBitmap.getWidth() / 2;
        int top = baseBounds.centerY() - fillBitmap.getHeight() / 2;
        this.fillBounds = new Rect(left, top, left + fillBitmap.getWidth(), top + fillBitmap.getHeight());
        // Starts as the whole fill; progress updates then move only its top edge.
        this.clipBounds = new Rect(fillBounds);
    }

    /**
     * 重置
     */
    public final void reset() {
        // Returns to plain ImageView drawing, and the bitmaps are recycled and dropped so onDraw
        // no longer reaches them.
        this.state = ImageState.NORMAL;
        Bitmap[] items = new Bitmap[] { baseBitmap, fillBitmap };
        for (Bitmap bm : items) {
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        baseBitmap = null;
        fillBitmap = null;
        invalidate();
    }

    /**
     * 设置进度
     * 
     * @param progress
     *            百分比进度
     */
    public final void setProgress(int progress) {
        // Expects a percentage, e.g. 40 becomes 0.4. The update is skipped when the fraction
        // equals the stored one.
        float progressF = progress / 100.0f;
        if (progressF != this.progress) {
            // Reveals the fill from the bottom, e.g. a 200px fill at 0.4 puts top 80px above
            // bottom. clipBounds must already exist, so a show call has to come first.
            clipBounds.top = (int) (clipBounds.bottom - fillBounds.height() * progressF);
            percentText = (int) (progressF * 100f) + "%";
            invalidate();
            this.progress = progressF;
            Logger.log("JRSEN_V", "下载的百分比 = " + progressF);
        }

    }

    /**
     * 设置下载进度
     * @param downSize 已下载大小
     * @param totalSize 总大小
     */
    public final void setDownloadProgress(long downSize, long totalSize) {
        // Float division, so a zero total gives NaN or infinity rather than an exception.
        float downF = downSize * 1.0f / totalSize;
        try {
            // Rounds to two decimals, e.g. 1/3 becomes 0.33 and the label reads 33%. If formatting
            // or parsing throws, the trace is printed and the unrounded ratio is kept.
            DecimalFormat formater = new DecimalFormat("#.00");
            downF = Float.valueOf(formater.format(downF));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because the value is rounded first, changes inside one hundredth, such as 0.331 to
        // 0.334, count as no change and do not redraw.
        if (downF != this.progress) {
            clipBounds.top = (int) (clipBounds.bottom - fillBounds.height() * downF);
            percentText = (int) (downF * 100f) + "%";
            invalidate();
            this.progress = downF;
            Logger.log("JRSEN_V", "下载的百分比 = " + downF + " downloadSize " + downSize + " totalSize " + totalSize);
        }
    }

    /**
     * 显示下载中进度
     */
    public final void showDownloading() {
        state = ImageState.DOWNLOADING;
        // Base first, because loadFillBitmap centers on the baseBounds built here.
        loadBaseBitmap(downloadingImageIds[0]);
        loadFillBitmap(downloadingImageIds[1]);
        // Forces 0%, which shows an empty fill and the label "0%". The stored progress is cleared
        // first so that the update is applied even when progress was already 0.
        this.progress = Float.NaN;
        setDownloadProgress(0, 100);
        invalidate();
    }

    /**
     * 设置显示状态
     */
    public final void setState(int state) {
        // Only stores the value. It loads no bitmaps and does not invalidate, so a non-normal
        // state set here draws with whatever bitmaps and bounds are already loaded.
        this.state = state;
    }

    /**
     * 显示完成
     */
    public final void showDone() {
        // Same sequence as showDownloading, using the done-state images.
        state = ImageState.DONE;
        loadBaseBitmap(doneImageIds[0]);
        loadFillBitmap(doneImageIds[1]);
        this.progress = Float.NaN;
        setDownloadProgress(0, 100);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // NORMAL uses the ImageView's own drawable; any other state not listed here draws nothing.
        if (state == ImageState.NORMAL) {
            super.onDraw(canvas);
        } else if (state == ImageState.DOWNLOADING || state == ImageState.DONE) {
            canvas.drawBitmap(baseBitmap, baseBounds.left, baseBounds.top, bitmapPaint);
            // save and restore keep the clip limited to the fill, so the label drawn afterwards is
            // not clipped.
            canvas.save();
            canvas.clipRect(clipBounds);
            canvas.drawBitmap(fillBitmap, fillBounds.left, fillBounds.top, bitmapPaint);
            canvas.restore();
            if (!TextUtils.isEmpty(percentText)) {
                Rect textBounds = new Rect();
                textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                int x = getWidth() / 2;
                // drawText positions the baseline, so half the text height is added to the center,
                // e.g. a view height of 200 and a text height of 20 put the baseline at 110.
                int y = getHeight() / 2 + textBounds.height() / 2;
                canvas.drawText(percentText, x, y, textPaint);
            }
        }

    }

}
