/*
 * Represents one key of LockPassView: its label, bounds, selection flag and measured text width,
 * drawn as a circle with the digit centred in it. It borrows the owner's paint, colours, text
 * height and outline alpha.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

final class PassCell {
    final LockPassView owner;
    String label;
    RectF bounds;
    boolean selected;
    float textWidth;

    PassCell(LockPassView owner) {
        this.owner = owner;
    }

    /**
     * All ten keys share the owner's paint, so each branch sets style, colour and alpha before
     * drawing. setColor also sets alpha, which is why setAlpha follows it. Selected keys are
     * filled with selectedColor at full opacity. Others get an outline at owner.cellAlpha and a
     * label at alpha 150 of 255.
     */
    void draw(Canvas canvas) {
        float cx = bounds.left + bounds.width() / 2;
        float cy = bounds.top + bounds.height() / 2;
        if (selected) {
            owner.paint.setColor(owner.selectedColor);
            owner.paint.setStyle(Paint.Style.FILL);
            owner.paint.setAlpha(255);
            canvas.drawCircle(cx, cy, bounds.width() / 2, owner.paint);
            owner.paint.setColor(owner.textColor);
            // Placing the baseline at the centre plus half the glyph height centres the digit
            // vertically.
            canvas.drawText(label, cx - textWidth / 2, cy + owner.textHeight / 2.0F, owner.paint);
            owner.paint.setXfermode(null);
        } else {
            owner.paint.setColor(owner.textColor);
            owner.paint.setStyle(Paint.Style.STROKE);
            owner.paint.setStrokeWidth(owner.toPixels(5));
            owner.paint.setAlpha(owner.cellAlpha);
            canvas.drawCircle(cx, cy, bounds.width() / 2, owner.paint);
            owner.paint.setStyle(Paint.Style.FILL);
            owner.paint.setColor(owner.textColor);
            owner.paint.setAlpha(150);
            canvas.drawText(label, cx - textWidth / 2, cy + owner.textHeight / 2.0F, owner.paint);
        }
    }
}
