/*
 * Draws a single text string with a BaseTextPaint and sizes the node to the string's measured
 * bounds. In CENTER gravity, setText also centres the node horizontally in its parent and adds
 * centerMarginLeft. doDraw applies the node's translation, scale, skew and rotation around the
 * text's centre. Centring happens only inside setText, so the parent, gravity and margin must be
 * set before the text is.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.fennelin.theme.graphic.engine.nodes.CCNode;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.paint.BaseTextPaint;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.paint.TextPaint;

public class TimeSprite extends CCNode {
    public static final int CENTER = 0;
    public static final int NONE = 1;

    private float centerMarginLeft;
    /**
     * Holds the measured bounds of the current text; doDraw uses them as the pivot for scale and
     * rotation.
     */
    private Rect bounds = new Rect();
    protected String text;
    private int gravity = CENTER;
    BaseTextPaint textPaint;

    public TimeSprite(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        textPaint = new TextPaint();
    }

    public BaseTextPaint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(BaseTextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public void setTextSize(float textSize) {
        this.textPaint.setTextSize(textSize);
        // Re-measures so the content size follows the new text size, but does not re-centre; call
        // setText again to re-centre.
        if (!TextUtils.isEmpty(text)) {
            textPaint.getPaint().getTextBounds(text, 0, text.length(), bounds);
            setContentSize(bounds.width(), bounds.height());
        }
    }

    /**
     * 是否居中显示
     *
     * @param isCenter CENTER 居中, NONE 不居中
     */
    public void setGravity(int isCenter) {
        this.gravity = isCenter;
    }

    /**
     * 如果居中显示，marginLeft 为0 代表在父节点内居中，>0代表向右偏移，<0代表向左偏移
     *
     * @param centerMarginLeft >0 代表向右偏移,<0 代表向左偏移
     */
    public void setCenterMarginLeft(float centerMarginLeft) {
        this.centerMarginLeft = centerMarginLeft;
    }

    public void setText(String text) {
        Paint p = textPaint.getPaint();
        this.text = text;
        if (!TextUtils.isEmpty(text)) {
            p.getTextBounds(text, 0, text.length(), bounds);
            setContentSize(bounds.width(), bounds.height());
            CCNode parent = getParent();
            if (gravity == CENTER && parent != null) {
                // Centring happens only when the parent is wider; otherwise x stays unchanged. A
                // 300 px parent, 100 px text and a 10 px margin give x = 110.
                if (parent.getContentSizeRef().width > contentSize_.width) {
                    float x = ((parent.getContentSizeRef().width - contentSize_.width) / 2)
                            + centerMarginLeft;
                    setPosition(x, getPositionRef().y);
                }
            }
        }
    }

    /**
     * @param parentWidth 父节点的width
     */
    public void setCenterXPosition(float parentWidth, float y) {
        // Ignores gravity and centerMarginLeft and uses the current content size, so set the text
        // first.
        super.setPosition((parentWidth - contentSize_.width) / 2, y);
    }

    public void setTypeFace(Typeface typeFace) {
        this.textPaint.setTypeface(typeFace);
    }

    public void setTypeface(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            // An empty name, or a font that createFont cannot produce, leaves the current typeface
            // in place.
            Typeface createFont = createFont(fontName);
            if (null != createFont) {
                textPaint.setTypeface(createFont);
            }
        }
    }

    @Override
    public Paint getPaintRef() {
        // Returns the text paint, so callers that change the node's paint change how the text is
        // drawn.
        return textPaint.getPaint();
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        // Integer halves of the text bounds form the pivot for scale and rotation in the
        // translated coordinates.
        float midX = bounds.width() / 2;
        float midY = bounds.height() / 2;
        canvas.save();
        canvas.translate(transfromer.position_.x, transfromer.position_.y);
        canvas.scale(this.transfromer.scaleX_, this.transfromer.scaleY_, midX,
                midY);
        canvas.skew(transfromer.skewX_, transfromer.skewY_);
        canvas.rotate(this.transfromer.rotation_, midX, midY);
        textPaint.drawText(canvas, text, 0, 0);
        canvas.restore();
    }

}
