/*
 * Shows phone and SMS icons near the bottom corners, each with a translucent circle badge that
 * shows a count. An icon and its badge appear only while the count set through onMissedCall or
 * onMissedMsg is above zero. Each icon's hit area is enlarged on every side. A press inside a
 * visible badge's area is remembered in isTouch, and the release then asks the SceneDirector to
 * open SMS or the call history. The badges are inner CircleTip objects that use the node's helpers
 * for sizes and text measurement, and release recycles both bitmaps and drops the director.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fennelin.ls.theme.sky.SceneDirector;
import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.theme.graphic.node.INode;
import com.fennelin.theme.graphic.util.debug.DrawUtils;
import com.fennelin.theme.graphic.util.debug.LogUtils;

public final class TipNode extends INode {
    /**
     * isTouch is set on ACTION_DOWN only when the press lands in a visible badge's hit area.
     * ACTION_UP and ACTION_CANCEL act only while it is set, then clear it.
     */
    private boolean isTouch;
    private Bitmap smsBitmap, phoneBitmap;
    private RectF smsBounds, phoneBounds;
    private RectF smsTouchBounds, phoneTouchBounds;

    public TipNode(Context c, SceneDirector director) {
        super(c);
        this.director = director;
        initParams();
    }

    @Override
    public void release() {
        recycleBitmap(phoneBitmap);
        recycleBitmap(smsBitmap);

        phoneBitmap = null;
        smsBitmap = null;
        phoneBounds = null;
        smsBounds = null;
        phoneCircleTip = null;
        smsCircleTip = null;
        director = null;
    }
    private SceneDirector director;

    private void initParams() {
        phoneBitmap = getBitmap(R.drawable.phone);
        smsBitmap = getBitmap(R.drawable.sms);

        phoneBounds = getBitmapBounds(phoneBitmap);
        // The phone icon's left edge sits 50 dimension units from the screen's left, and its
        // bottom sits 30 units above the screen bottom.
        float right = getDimenSize(50);//px
        float top = screenRectF.bottom - getDimenSize(30) - phoneBounds.height(); //px
        phoneBounds.offsetTo(right, top);

        smsBounds = getBitmapBounds(smsBitmap);
        // The SMS icon's right edge sits 50 units from the screen's right, and the icon is centred
        // vertically on the phone icon's centre line.
        float left = screenRectF.right - getDimenSize(50) - smsBounds.width();
        top = phoneBounds.centerY() - smsBounds.height() / 2;
        smsBounds.offsetTo(left, top);

        // A negative inset grows the rectangles outward, so a 100x100 icon gets a 160x160 hit area
        // when 30 units equal 30 pixels. The rectangles are cloned first so the drawing bounds
        // stay unchanged.
        float inset = -getDimenSize(30);
        phoneTouchBounds = cloneRectF(phoneBounds);
        phoneTouchBounds.inset(inset, inset);
        smsTouchBounds = cloneRectF(smsBounds);
        smsTouchBounds.inset(inset, inset);

        // Each badge is centred on its icon's top-right corner.
        phoneCircleTip = new CircleTip(phoneBounds.right, phoneBounds.top);
        smsCircleTip = new CircleTip(smsBounds.right, smsBounds.top);
    }

    @Override
    public void doDraw(Canvas canvas) {
        // The icon and its badge are drawn only while the count is positive; a count of zero or
        // below hides both.
        if (phoneCircleTip.getNum() > 0) {
            canvas.drawBitmap(phoneBitmap, phoneBounds.left, phoneBounds.top, null);
            phoneCircleTip.doDraw(canvas);
            DrawUtils.drawDebugRect(canvas, smsTouchBounds, false);
        }
        if (smsCircleTip.getNum() > 0) {
            canvas.drawBitmap(smsBitmap, smsBounds.left, smsBounds.top, null);
            smsCircleTip.doDraw(canvas);
            DrawUtils.drawDebugRect(canvas, phoneTouchBounds, false);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        boolean consume = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press is consumed only when it is inside a hit area whose badge count is above
                // zero. Otherwise isTouch becomes false and the following release is ignored.
                if ((smsTouchBounds.contains(x, y) && smsCircleTip.num > 0) ||
                        (phoneTouchBounds.contains(x, y) && phoneCircleTip.num > 0)) {
                    consume = true;
                }
                isTouch = consume;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a cancelled gesture ending inside an area still
                // opens it. The SMS area is checked first, so it wins where the two areas overlap.
                // A tracked release outside both areas opens nothing but is still consumed.
                if (isTouch) {
                    if (smsTouchBounds.contains(x, y)) {
                        LogUtils.e("NODE_DEBUG", "点击短信");
                        director.requestStartAct(StartActRequest.OPEN_SMS);
                    } else if (phoneTouchBounds.contains(x, y)) {
                        LogUtils.e("NODE_DEBUG", "点击电话");
                        director.requestStartAct(StartActRequest.OPEN_PHONEHISTORY);
                    }
                    isTouch = false;
                    consume = true;
                }
                break;
        }
        return consume;
    }

    /**
     * The count is stored as given; doDraw and onTouch treat zero or less as hidden.
     */
    public void onMissedCall(int size) {
        phoneCircleTip.setNum(size);
    }

    public void onMissedMsg(int size) {
        smsCircleTip.setNum(size);
    }

    /**
     * Draws a filled circle of radius 15 dimension units centred on (cx, cy), with the count as
     * white text over it. The fill colour is drawn at alpha 150 of 255.
     */
    private final class CircleTip {
        float circelRadius = 0;
        RectF circelRectF = new RectF(); //小圆矩形
        Paint mCircelPaint = new Paint(); //小圆画笔
        Paint mNumPaint = new Paint(); //数字画笔

        RectF numRectF; //数字文本矩形
        float cx, cy;

        CircleTip(float cx, float cy) {
            this.cx = cx;
            this.cy = cy;
            initParams();
        }

        int num;

        void setNum(int num) {
            this.num = num;
        }

        int getNum() {
            return num;
        }

        private void initParams() {
            circelRadius = getDimenSize(15); //小圆半径
            mCircelPaint.setColor(Color.parseColor("#A88E9E"));
            mCircelPaint.setAntiAlias(true);
            mCircelPaint.setAlpha(150);

            // 计算坐标
            // 1.数字文本
            mNumPaint.setTextAlign(Paint.Align.CENTER);
            mNumPaint.setColor(Color.WHITE);
            float size = getDimenSize(25); //数字大小
            mNumPaint.setTextSize(size);
            mNumPaint.setAntiAlias(true);
            float left = cx - circelRadius;
            float right = left + circelRadius * 2;
            float top = cy - circelRadius;
            float bottom = top + circelRadius * 2;
            circelRectF.set(left, top, right, bottom);
            // This runs from the constructor, before any setNum call, so the text is measured for
            // a count of 0. setNum does not measure again.
            String numText = num + "";
            numRectF = measureText(numText, mNumPaint);
            // Places the measured text box relative to the circle's centre. doDraw uses only
            // numRectF.bottom, as the text baseline.
            left = circelRectF.centerX() - numRectF.centerX();
            right = left + numRectF.width();
            top = circelRectF.centerY() + numRectF.centerY();
            bottom = top + numRectF.height();
            numRectF.set(left, top, right, bottom);
        }

        void doDraw(Canvas canvas) {
            canvas.drawCircle(cx, cy, circelRadius, mCircelPaint); //小圆
            String numText = num + "";
            // mNumPaint is centre-aligned, so x is the circle's centre, and the text is rebuilt
            // from num on each draw.
            canvas.drawText(numText, circelRectF.centerX(), numRectF.bottom, mNumPaint);
        }
    }

    private CircleTip phoneCircleTip;
    private CircleTip smsCircleTip;
}
