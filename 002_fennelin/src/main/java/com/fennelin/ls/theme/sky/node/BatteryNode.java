/*
 * Draws a battery icon pinned to the top-right corner, with the percentage text to its left,
 * vertically centred on the icon. The text bounds are recomputed each time the text changes, so
 * the right end of the text stays 15 dimen units left of the icon whatever the text's width.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.theme.graphic.node.INode;
import com.fennelin.theme.graphic.util.debug.DrawUtils;

public final class BatteryNode extends INode {
    private Bitmap batteryBitmap;
    private Paint percentPaint;
    private RectF batteryBounds;
    private RectF percentBounds;
    /**
     * Placeholder text shown until the first onBatteryChange.
     */
    private String percent = "100%";

    public BatteryNode(Context ctx) {
        super(ctx);
        initParams();
    }

    @Override
    public void release() {
        recycleBitmap(batteryBitmap);
        batteryBitmap = null;
        percent = null;
        batteryBounds = null;
        percentBounds = null;
        percentPaint = null;
    }

    private void initParams() {
        percentPaint = copyPaint(paint);
        percentPaint.setColor(Color.WHITE);
        percentPaint.setTextSize(getDimenSize(30));
        batteryBitmap = getBitmap(R.drawable.battery);
        batteryBounds = getBitmapBounds(batteryBitmap);
        // Places the icon so its right edge sits 20 dimen units in from the screen's right edge
        // and its top sits 20 units down.
        float left = screenRectF.right - batteryBitmap.getWidth() - getDimenSize(20);
        float top = getDimenSize(20);
        batteryBounds.offsetTo(left, top);
        measurePercent();
    }

    private void measurePercent() {
        // Measuring is skipped on empty text or after release (paint nulled), which leaves the
        // previous percentBounds in place.
        if (!TextUtils.isEmpty(percent) && percentPaint != null) {
            percentBounds = measureText(percent, percentPaint);
            float left = batteryBounds.left - getDimenSize(15) - percentBounds.width();
            float top = batteryBounds.centerY() - percentBounds.height() / 2;
            percentBounds.offsetTo(left, top);
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        canvas.drawBitmap(batteryBitmap, batteryBounds.left, batteryBounds.top, paint);
        DrawUtils.drawDebugRect(canvas, batteryBounds, false);
        // Text is drawn with its baseline at the bottom of the measured bounds.
        canvas.drawText(percent, percentBounds.left, percentBounds.bottom, percentPaint);
        DrawUtils.drawDebugRect(canvas, percentBounds, false);
    }

    public void onBatteryChange(String event, boolean isCharging) {
        // The string is shown exactly as given, for example "57%", and the text is moved left so
        // its end still meets the gap before the icon.
        percent = event;
        measurePercent();
    }
}
