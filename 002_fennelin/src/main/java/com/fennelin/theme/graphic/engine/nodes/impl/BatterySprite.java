/*
 * Draws a battery gauge: a border bitmap on top, a fill bitmap clipped to the charge fraction, and
 * a percentage label to the left of the node. onBatteryChange passes the new value to the
 * BatteryProvider and recomputes the label position from the measured text. doDraw then reads the
 * fraction and label string back from that same provider, so a replacement provider should be set
 * before updates arrive. Gravity sets the fill direction and batteryType sets where the fill
 * artwork is placed.
 */
package com.fennelin.theme.graphic.engine.nodes.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fennelin.plugin.theme.container.service.BatteryChangeListener;
import com.fennelin.theme.graphic.engine.nodes.CCNode;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.BatteryProvider;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.paint.BaseTextPaint;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.paint.TextPaint;

/**
 * 电池显示类
 */
public class BatterySprite extends CCNode implements BatteryChangeListener {
    /**
     * Gravity values: LEFT grows the fill rightward across its width, and BOTTOM grows it upward
     * from its bottom edge.
     */
    public static final int LEFT = 0;
    public static final int BOTTOM = 1;
    /**
     * Battery types: CENTER draws the fill bitmap at its margins inside the border, while
     * SAME_SIZE draws it at the node origin like the border; both use the same clip rectangle.
     */
    public static final int BATTERY_TYPE_CENTER = 0;
    public static final int BATTERY_TYPE_SAME_SIZE = 1;

    protected Bitmap borderBitmap;
    protected Bitmap batteryBitmap;
    protected float batteryMarginLeft;
    protected float batteryMarginTop;
    protected float batteryWidth;
    protected BaseTextPaint textPaint;
    protected float percentX;
    protected float percentY;
    protected int gravity = LEFT;

    protected BatteryProvider batteryProvider;

    protected float percentMarginRight;

    protected int batteryType = BATTERY_TYPE_CENTER;

    public BatterySprite(Context context, int borderResId, int batteryResId) {
        super(context);
        borderBitmap = getBitmap(borderResId);
        batteryBitmap = getBitmap(batteryResId);
        setContentSize(borderBitmap.getWidth(), borderBitmap.getHeight());
        // Centres the fill inside the border; a 100 px border with an 80 px fill gives a left
        // margin of 10.
        batteryMarginLeft = (borderBitmap.getWidth() - batteryBitmap.getWidth()) / 2F;
        batteryMarginTop = (borderBitmap.getHeight() - batteryBitmap.getHeight()) / 2F;
        batteryWidth = batteryBitmap.getWidth();
        textPaint = new TextPaint();
        textPaint.getPaint().setColor(Color.WHITE);
        textPaint.getPaint().setTextSize(getDimenSize(26F));
        batteryProvider = new BatteryProvider();
        percentMarginRight = getDimenSize(9F);
    }

    /**
     * 设置充电长度增长方向
     *
     * @param gravity 0 LEFT , 1 BOTTOM
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBatteryProvider(BatteryProvider batteryProvider) {
        this.batteryProvider = batteryProvider;
    }

    public void setPercentMarginRight(float percentMarginRight) {
        this.percentMarginRight = percentMarginRight;
    }

    public float getBatteryMarginTop() {
        return batteryMarginTop;
    }

    /**
     * 设置电池图片顶部边距
     *
     * @param batteryMarginTop margin top dimen px
     */
    public void setBatteryMarginTop(float batteryMarginTop) {
        this.batteryMarginTop = batteryMarginTop;
    }

    public void setTextPaint(BaseTextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public BaseTextPaint getTextPaint() {
        return textPaint;
    }

    @Override
    public void onBatteryChange(String percentInt, boolean charging) {
        batteryProvider.onBatteryChange(percentInt, charging);
        Rect bounds = new Rect();
        measureTxt(percentInt, bounds, textPaint.getPaint());
        // The label sits to the left of the node, with its right edge percentMarginRight before
        // position_.x.
        percentX = position_.x - bounds.width() - percentMarginRight;
        // Baseline that centres the text in the border height using integer math: a 40 px border
        // and 20 px text give position_.y + 10 + 20, so the glyphs span 10 to 30.
        percentY = position_.y + (borderBitmap.getHeight() - bounds.height()) / 2 + bounds.height();
    }

    public void setBatteryMarginLeft(float batteryMarginLeft) {
        this.batteryMarginLeft = batteryMarginLeft;
    }

    public void setBatteryWidth(float batteryWidth) {
        this.batteryWidth = batteryWidth;
    }

    public float getBatteryWidth() {
        return batteryWidth;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        float batteryLeft = transfromer.position_.x
                + batteryMarginLeft;
        float batteryTop = transfromer.position_.y
                + batteryMarginTop;
        float batterBottom = batteryTop + batteryBitmap.getHeight();
        RectF rectf = null;
        if (gravity == LEFT) {
            // The clip width is batteryWidth times the provider's percent, so a width of 80 and a
            // percent of 0.5 reveal 40 px from the left.
            rectf = new RectF(batteryLeft, batteryTop, batteryLeft + batteryWidth
                    * batteryProvider.getPercent(), batterBottom);
        } else if (gravity == BOTTOM) {
            // The clip rises from the bottom by the fill height times the percent; it spans the
            // full bitmap width, not batteryWidth.
            rectf = new RectF(batteryLeft, batterBottom - batteryBitmap.getHeight()
                    * batteryProvider.getPercent(), batteryLeft + batteryBitmap.getWidth(), batterBottom);
        }
        // save/restore scopes the clip so only the fill is cut; the border is drawn afterwards,
        // unclipped and on top.
        canvas.save();
        canvas.clipRect(rectf);
        if (batteryType == BATTERY_TYPE_SAME_SIZE) {
            canvas.drawBitmap(batteryBitmap, transfromer.position_.x,
                    transfromer.position_.y, textPaint.getPaint());
        } else {
            canvas.drawBitmap(batteryBitmap, batteryLeft, batteryTop, textPaint.getPaint());
        }
        canvas.restore();

        canvas.drawBitmap(borderBitmap, transfromer.position_.x,
                transfromer.position_.y, textPaint.getPaint());
        textPaint.drawText(canvas, batteryProvider.getPercentStr(), percentX, percentY);
    }

    @Override
    public void release() {
        super.release();
        recycleBitmap(borderBitmap);
        recycleBitmap(batteryBitmap);
    }
}
