/*
 * Image view that the user moves with one finger and scales with two, keeping its own image matrix
 * and setting it after every touch event. Each gesture stores the matrix in savedMatrix when it
 * starts, and every move rebuilds the matrix from that snapshot plus the total movement so far, so
 * changes do not pile up between events.
 */
package com.fennelin.ps.lockscreen.ui.userdiv.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 本地图片预览框
 */
public class ScaledImageView extends ImageView {

    private Matrix matrix = new Matrix();
    /**
     * Matrix at the start of the current drag or pinch; every move is measured from it.
     */
    private Matrix savedMatrix = new Matrix();
    private static final int NONE = 0;
    private static final int DRAG = 1;//拖动
    private static final int ZOOM = 2;//缩放
    private int mode = NONE;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began, used as the divisor of the scale factor.
     */
    private float oldDist = 1f;
    /**
     * Both pointers' coordinates at pinch start, in the order x0, x1, y0, y1; cleared when a
     * gesture ends or a new one starts.
     */
    private float[] lastPoints = null;

    public ScaledImageView(Context context) {
        super(context);
    }


    public ScaledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so second-finger down and up events reach their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                lastPoints = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A pinch starts only when the fingers are more than 10 px apart, which keeps the
                // scale division away from tiny divisors; otherwise the drag goes on.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                lastPoints = new float[4];
                lastPoints[0] = event
                        .getX(0);
                lastPoints[1] = event
                        .getX(1);
                lastPoints[2] = event
                        .getY(0);
                lastPoints[3] = event
                        .getY(1);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, so after a pinch the remaining finger does
            // nothing until a new touch down.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastPoints = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Offset from the touch-down point, applied to the saved matrix rather than
                    // added to the last move.
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // E.g. fingers 100 px apart at the start and 150 px now give scale 1.5
                        // about the starting midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        setImageMatrix(matrix);
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    /**
     * Distance between the first two pointers; it is called only while at least two are down.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
