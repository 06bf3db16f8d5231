/*
 * ImageView that draws one line of text centred over its image, after the image itself has been
 * drawn. setWhiteText, setTextSizePx and setText each change the paint or the string and call
 * invalidate to redraw.
 */
package com.fennelin.ps.lockscreen.ui.tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片上显示文字的View控件
 */
public final class ImageTextView extends ImageView {
    private TextPaint textPaint;
    private String text;

    public ImageTextView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Starts with empty text so onDraw has a string to measure before setText is called.
        text = "";

        initPaint();
    }

    public ImageTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        text = "";

        initPaint();
    }

    public ImageTextView(final Context context) {
        super(context);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        text = "";

        initPaint();
    }

    private void initPaint() {
        textPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the text's horizontal centre.
        textPaint.setTextAlign(Align.CENTER);
    }

    /**
     * 将此View的文字设置为白色
     */
    public void setWhiteText() {
        // Until this is called, the text uses Paint's default colour, black.
        textPaint.setColor(Color.WHITE);
        invalidate();
    }

    /**
     * 设置文字尺寸
     * 
     * @param size 尺寸，单位px
     */
    public void setTextSizePx(float size) {
        // The size is applied as raw pixels, with no density conversion.
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * 设置要显示的字符串
     * 
     * @param text 要显示的字符串
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The image is drawn first, so the text lands on top of it.
        super.onDraw(canvas);
        float centerX = this.getWidth() >> 1;
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int centerY = this.getHeight() >> 1;
        // Example: a view 100 px tall with text bounds 20 px high gives a baseline at 60, which
        // roughly centres the text vertically.
        float finY = centerY + (bounds.height() >> 1);
        canvas.drawText(text, centerX, finY, textPaint);
    }

}
