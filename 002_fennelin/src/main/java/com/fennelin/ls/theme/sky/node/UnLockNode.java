/*
 * Builds an unlock control from two footprint sprites near the bottom of the screen, one left and
 * one right of centre. A tap on a foot that is not animating starts its fade-out, 3 s hold and
 * fade-in sequence. If the other foot is still mid-sequence at that moment, the node asks the
 * SceneDirector to unlock. Each FootSprite clears its own flags when its sequence ends, and
 * restoreUnlockBar clears both at once. onTouch never reports an event as consumed.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.fennelin.ls.theme.sky.SceneDirector;
import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.theme.graphic.engine.actions.instant.CCCallFunc;
import com.fennelin.theme.graphic.engine.actions.interval.CCDelayTime;
import com.fennelin.theme.graphic.engine.actions.interval.CCFadeIn;
import com.fennelin.theme.graphic.engine.actions.interval.CCFadeOut;
import com.fennelin.theme.graphic.engine.actions.interval.CCSequence;
import com.fennelin.theme.graphic.engine.nodes.impl.CCBitmapSprite;
import com.fennelin.theme.graphic.node.INode;
import com.fennelin.theme.graphic.util.debug.DrawUtils;

/**
 * PURPOSE:解锁结点
 */
public final class UnLockNode extends INode {
    public UnLockNode(Context c, SceneDirector director) {
        super(c);
        this.director = director;
        initParams(c);
    }

    /**
     * Index 0 is the left foot, which pairs with touchFootFirstBounds; index 1 is the right foot,
     * which pairs with touchFootSecondBounds.
     */
    FootSprite[] footSprites;

    @Override
    public void release() {
        for (FootSprite footSprite : footSprites) {
            footSprite.release();
        }
    }

    private RectF touchFootFirstBounds;
    private RectF touchFootSecondBounds;

    private void initParams(Context c) {
        footSprites = new FootSprite[2];
        //触摸偏移量
        float inset = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Hit areas extend 10 dp beyond each foot on every side. The first foot's right edge sits
        // 50 dimension units left of screen centre, and its bottom sits 70 units above the screen
        // bottom.
        Bitmap footSprite_1 = getBitmap(R.drawable.foot_1);
        RectF bounds = getBitmapBounds(footSprite_1); //触摸位置，包括宽高。
        float left = screenRectF.centerX() - getDimenSize(50) - bounds.width();
        float top = screenRectF.bottom - getDimenSize(70) - bounds.height();
        bounds.offsetTo(left, top);

        // The sprite keeps this same bounds object, so the touch rectangle is cloned before the
        // inset. Insetting in place would move the sprite's own bounds.
        footSprites[0] = new FootSprite(c, footSprite_1, bounds);
        touchFootFirstBounds = cloneRectF(bounds);
        touchFootFirstBounds.inset(inset, inset);

        Bitmap footSprite_2 = getBitmap(R.drawable.foot_2);
        bounds = getBitmapBounds(footSprite_2); //触摸位置，包括宽高。
        // The second foot's left edge sits 70 units right of centre, and its bottom sits 50 units
        // above the screen bottom.
        left = screenRectF.centerX() + getDimenSize(70);
        top = screenRectF.bottom - getDimenSize(50) - bounds.height();
        bounds.offsetTo(left, top);
        footSprites[1] = new FootSprite(c, footSprite_2, bounds);
        touchFootSecondBounds = cloneRectF(bounds);
        touchFootSecondBounds.inset(inset, inset);
    }

    @Override
    public void doDraw(Canvas canvas) {
        super.doDraw(canvas);
        for (FootSprite footSprite : footSprites) {
            footSprite.visit(canvas);
        }
        DrawUtils.drawDebugRect(canvas, touchFootFirstBounds, false);
        DrawUtils.drawDebugRect(canvas, touchFootSecondBounds, false);
    }

    /**
     * Stops both sequences and restores full opacity, so a tap still in its 5 s window no longer
     * counts toward unlocking.
     */
    public void restoreUnlockBar() {
        for (FootSprite footSprite : footSprites) {
            footSprite.reset();
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only one foot is marked per press; the first foot is checked first where the two
                // areas overlap.
                if (touchFootFirstBounds.contains(x, y)) {
                    footSprites[0].isTouch = true;
                } else if (touchFootSecondBounds.contains(x, y)) {
                    footSprites[1].isTouch = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The !isAnim check stops a foot that is mid-sequence from being restarted by
                // another tap.
                if (!footSprites[0].isAnim && footSprites[0].isTouch && touchFootFirstBounds.contains(x, y)) {
                    // 点击了第一个
                    footSprites[0].runAction();
                    // Unlocking needs both feet tapped; the second tap completes it. A tap
                    // counts until the foot's animation ends and reset clears it.
                    if (footSprites[1].isAnim) {
                        unlock();
                    }

                } else if (!footSprites[1].isAnim && footSprites[1].isTouch && touchFootSecondBounds.contains(x, y)) {
                    // 点击了第二个
                    footSprites[1].runAction();
                    if (footSprites[0].isAnim) {
                        unlock();
                    }
                }
                break;
        }

        // Every event, including a tap that unlocks, is reported as not consumed.
        return false;
    }
    private SceneDirector director;
    private void unlock(){
       director.unlock();
    }


    final class FootSprite extends CCBitmapSprite {
        public FootSprite(Context context, Bitmap bitmap, RectF rectF) {
            super(context, bitmap);
            this.bounds = rectF;
            setPosition(bounds.left, bounds.top);
        }

        private RectF bounds;

        public RectF getBounds() {
            return bounds;
        }

        /**
         * The sequence runs 1 s fade-out, 3 s hold, 1 s fade-in, then calls actionOver, about 5 s
         * in all. The callback is given as the method name in a string, so the name actionOver
         * must match it.
         */
        public void runAction() {
            CCFadeOut ccFadeOut = CCFadeOut.action_3(1.0f);
            CCDelayTime ccDelayTime = CCDelayTime.action_3(3.0f); //延迟时间
            CCFadeIn ccFadeIn = CCFadeIn.action_3(1.0f);
            CCCallFunc ccCallFunc = CCCallFunc.action(this, "actionOver");
            CCSequence ccSequence = CCSequence.actions(ccFadeOut, ccDelayTime, ccFadeIn, ccCallFunc);
            runAction(ccSequence);
            // isAnim is set here and cleared only by reset, so the window in which a tap on the
            // other foot unlocks covers the whole sequence.
            isAnim = true;
        }

        public void actionOver() {
            reset();
        }

        public void reset() {
            // Restores full opacity in case reset interrupts a fade, and stopAllActions ends any
            // running sequence before the flags are cleared.
            setAlpha(255);
            stopAllActions();
            isAnim = false;
            isTouch = false;
        }

        private boolean isAnim;
        private boolean isTouch;

        @Override
        public void doDraw(Canvas canvas) {
            super.doDraw(canvas);
            DrawUtils.drawDebugRect(canvas, bounds, false);
        }
    }
}
