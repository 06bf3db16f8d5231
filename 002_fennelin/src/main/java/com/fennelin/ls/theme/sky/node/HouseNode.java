/*
 * Draws a house with a lit window: a window backdrop, a figure pacing behind the house, the house,
 * then a light overlay whose alpha pulses between 50 and 255. Each doLogic call steps the light
 * alpha by 5 and moves the figure sideways by 0.1 or 0.2 at random, turning it at the ends of a
 * 50-unit track. figureBounds and matrix move together: the matrix positions the drawn figure, and
 * the bounds are used for the end checks.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.theme.graphic.node.INode;

import java.util.Random;

public final class HouseNode extends INode {
    private Bitmap windowBgBitmap;
    private Bitmap figureBitmap;
    private Bitmap houseBitmap;
    private Bitmap lightBitmap;
    private RectF windowBgBounds;
    private RectF houseBounds;
    private RectF lightBounds;
    private RectF figureBounds;
    /**
     * Drawing transform for the figure, kept in step with figureBounds and mirrored at each turn.
     */
    private Matrix matrix = new Matrix();
    private PointF startPointF = new PointF();
    private PointF stopPointF = new PointF();
    private Paint lightPaint = new Paint();
    /**
     * The sign is the walking direction. The size is picked again every frame.
     */
    private float offsetX = 0.3F;
    private int offsetAlpha = 5;
    private Random random = new Random();
    /**
     * Time of the last turn, used to keep turns at least 500 ms apart.
     */
    private long time = 0;

    public HouseNode(Context ctx) {
        super(ctx);
        initParams();
    }

    @Override
    public void release() {
        recycleBitmap(windowBgBitmap, figureBitmap, houseBitmap, lightBitmap);
        windowBgBounds = null;
        figureBounds = null;
        houseBounds = null;
        lightBounds = null;
        matrix = null;
        startPointF = null;
        stopPointF = null;
        lightPaint = null;
    }

    private void initParams() {
        // The pulse starts at its lower bound.
        lightPaint.setAlpha(50);
        windowBgBitmap = getBitmap(R.drawable.window_bg);
        figureBitmap = getBitmap(R.drawable.figure);
        houseBitmap = getBitmap(R.drawable.house);
        lightBitmap = getBitmap(R.drawable.light);
        houseBounds = getBitmapBounds(houseBitmap);
        // Left at one fifth of the width and top at 67% of the height. For example, a 1080×1920
        // screen gives a top-left of (216, 1286.4).
        float houseLeft = screenRectF.width() / 5;
        float houseTop = screenRectF.height() * 0.67f;
        houseBounds.offsetTo(houseLeft, houseTop);
        lightBounds = getBitmapBounds(lightBitmap);
        float lightLeft = houseBounds.centerX() - lightBitmap.getWidth() / 2;
        float lightTop = houseBounds.top + getDimenSize(20);
        lightBounds.offsetTo(lightLeft, lightTop);
        windowBgBounds = getBitmapBounds(windowBgBitmap);
        float windowBgBitmapLeft = lightBounds.centerX() - windowBgBitmap.getWidth() / 2 + getDimenSize(10);
        float windowBgBitmapTop = lightBounds.centerY() - windowBgBitmap.getHeight() / 2;
        windowBgBounds.offsetTo(windowBgBitmapLeft, windowBgBitmapTop);
        float l = lightBounds.left + getDimenSize(30);
        float t = lightBounds.top + getDimenSize(50);
        startPointF.set(l, t);
        // The track starts 30 units right of and 50 below the light's top-left corner and runs 50
        // units to the right.
        stopPointF.set(l + getDimenSize(50), t);
        float x = startPointF.x + (stopPointF.x - startPointF.x) / 2;
        // The figure's bounds are built from the track midpoint and the track's top.
        figureBounds = getBitmapBounds(x, t, figureBitmap);
        matrix.setTranslate(figureBounds.left, figureBounds.top);
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        // The backdrop is drawn, then the figure, then the house in front of them, so the figure
        // shows only where the house art lets it through. The light goes over everything with its
        // pulsing paint.
        canvas.drawBitmap(windowBgBitmap, windowBgBounds.left, windowBgBounds.top, paint);
        canvas.drawBitmap(figureBitmap, matrix, paint);
        canvas.drawBitmap(houseBitmap, houseBounds.left, houseBounds.top, paint);
        canvas.drawBitmap(lightBitmap, lightBounds.left, lightBounds.top, lightPaint);
    }

    @Override
    public void doLogic() {
        int alpha = lightPaint.getAlpha();
        // Bounce example: from 50 the offset turns positive, giving 55, 60 and on up to exactly
        // 255. There it turns negative, so the next value is 250.
        if (alpha <= 50) {
            offsetAlpha = Math.abs(offsetAlpha);
        } else if (alpha >= 255) {
            offsetAlpha = -offsetAlpha;
        }
        lightPaint.setAlpha(offsetAlpha + alpha);
        if (offsetX < 0) {
            // Keeps the current direction and picks a speed of 0.1 or 0.2.
            offsetX = -(random.nextInt(2) + 1) / 10f;
        } else {
            offsetX = (random.nextInt(2) + 1) / 10f;
        }
        // 到达两端时翻转人物并反向移动，500 毫秒内不重复翻转
        if (figureBounds.left <= startPointF.x) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - time > 500) {
                // Mirrors the figure in place about its centre and sends it right. The figure can
                // stay past the end for a few frames after turning, and the 500 ms guard stops it
                // flipping back each frame.
                matrix.postScale(-1, 1, figureBounds.centerX(), figureBounds.centerY());
                time = System.currentTimeMillis();
                offsetX = Math.abs(offsetX);
            }
        } else if (figureBounds.right >= stopPointF.x) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - time > 500) {
                matrix.postScale(-1, 1, figureBounds.centerX(), figureBounds.centerY());
                time = System.currentTimeMillis();
                // Reverses the current (rightward) offset so the figure heads left.
                offsetX = -offsetX;
            }
        }

        figureBounds.offset(offsetX, 0);
        matrix.postTranslate(offsetX, 0);
    }
}
