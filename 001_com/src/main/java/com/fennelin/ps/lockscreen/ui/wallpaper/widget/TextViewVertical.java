/*
 * Draws its text as vertical columns, one character per row, filling each column from top to
 * bottom and placing the columns from right to left, over a background drawable. onMeasure records
 * the available height, layoutText uses that height to count columns and derive contentWidth, and
 * onDraw repeats the same wrapping to place each glyph centred on its column. Layout runs from
 * setText once a height is known, or lazily on the first draw while contentWidth is 0.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fennelin.ps.lockscreen.R;

public class TextViewVertical extends View {
    private Paint paint;
    private int drawX = 0;
    private int drawY = 0;
    private int contentWidth = 0;
    private int maxHeight = 0;
    private int lineHeight = 0;
    private float textSize = 24;
    private int lineCount = 0;
    private int columnWidth = 0;
    private int textLength = 0;
    private String text = "";
    private Drawable background;

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4d4d4d"));

        textSize = (int) (getResources().getDimensionPixelSize(R.dimen.tabview_text_size));
        background = getResources().getDrawable(R.drawable.banner_text_bg);
    }

    public TextViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void layoutText() {
        paint.setTextSize(textSize);

        if (columnWidth == 0) {
            float[] widths = new float[1];
            paint.getTextWidths("正", widths);
            // Column width is one wide character's advance plus a margin: an advance of 20 px
            // gives ceil(22 + 2) = 24.
            columnWidth = (int) Math.ceil((widths[0] * 1.1) + 2);
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Each row spans from the font's top to its descent.
        lineHeight = (int) (Math.ceil(fm.descent - fm.top) * 1);

        lineCount = 0;
        int hasLine = 0;
        for (int i = 0; i < textLength; ++i) {
            if (text.charAt(i) == '\n') {
                ++lineCount;
                hasLine = 0;
            } else {
                hasLine += lineHeight;
                // Wrapping with maxHeight 100 and lineHeight 30: the fourth character reaches 120,
                // so a new column starts and i is stepped back so that character is counted again
                // in the new column. The hasLine > lineHeight test stops a character taller than
                // maxHeight from being retried forever.
                if (hasLine > maxHeight && hasLine > lineHeight) {
                    ++lineCount;
                    --i;
                    hasLine = 0;
                } else if (i == textLength - 1) {
                    ++lineCount;
                }
            }
        }
        ++lineCount;
        contentWidth = columnWidth * lineCount;

        this.invalidate();
    }

    public final void setText(String text) {
        this.text = text;
        this.textLength = text.length();
        if (maxHeight > 0) {
            layoutText();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        if (contentWidth == 0) {
            layoutText();
        }

        String text = this.text;
        // Starts at the rightmost column so the block of contentWidth is centred in the view, then
        // moves left by columnWidth at each newline or wrap.
        drawX = getWidth() / 2 + contentWidth / 2 - columnWidth;
        drawY = 0;

        for (int i = 0; i < textLength; ++i) {
            char tmp = text.charAt(i);
            if (tmp == '\n') {
                drawX -= columnWidth;
                drawY = 0;
            } else {
                drawY += lineHeight;
                // Uses the same wrap rule as layoutText, but subtracts the bottom padding from the
                // usable height.
                if (drawY > maxHeight - getPaddingBottom() && drawY > lineHeight) {
                    drawX -= columnWidth;
                    --i;
                    drawY = 0;
                } else {
                    String str = String.valueOf(tmp);
                    canvas.drawText(str, drawX, drawY, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        maxHeight = getMeasuredHeight();
    }
}
