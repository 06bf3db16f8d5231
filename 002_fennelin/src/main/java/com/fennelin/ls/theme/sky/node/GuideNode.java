/*
 * Draws a lock icon that bobs near the bottom centre. A tap on it opens a dimmed overlay holding
 * two guide images over the unlock node's foot sprites and a hint label. Opening the overlay
 * slides both images down by oy while fading them in, and the first image's fade end calls
 * actionOver, which then fades in the label. Any other finished touch closes the overlay and
 * resets the images and label. onTouch returns showGuide, so SceneDirector stops events at this
 * node while the overlay is up.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.theme.graphic.engine.actions.base.CCRepeatForever;
import com.fennelin.theme.graphic.engine.actions.instant.CCCallFunc;
import com.fennelin.theme.graphic.engine.actions.interval.CCFadeIn;
import com.fennelin.theme.graphic.engine.actions.interval.CCMoveBy;
import com.fennelin.theme.graphic.engine.actions.interval.CCSequence;
import com.fennelin.theme.graphic.engine.actions.interval.CCSpawn;
import com.fennelin.theme.graphic.engine.nodes.CCLabel;
import com.fennelin.theme.graphic.engine.nodes.CCSprite;
import com.fennelin.theme.graphic.engine.types.CGPoint;
import com.fennelin.theme.graphic.node.INode;
import com.fennelin.theme.graphic.util.GlobalScale;
import com.fennelin.theme.graphic.util.debug.LogUtils;

public final class GuideNode extends INode {
    private GuideLock guideLock;
    private GuideText guideText;
    private boolean showGuide = false;
    private GuideBitmap[] guideBitmap = new GuideBitmap[2];
    /**
     * True only between a down on the lock and the next up, and only while the overlay is hidden.
     */
    private boolean isTouch = false;

    public GuideNode(Context ctx, UnLockNode unlockNode) {
        super(ctx);
        // UnLockNode must already hold at least two foot sprites with bounds.
        UnLockNode.FootSprite[] footSprites = unlockNode.footSprites;
        guideLock = new GuideLock(ctx, R.drawable.lock);
        guideBitmap[0] = new GuideBitmap(ctx, R.drawable.guide, footSprites[0].getBounds());
        guideBitmap[1] = new GuideBitmap(ctx, R.drawable.guide, footSprites[1].getBounds());
        float x = screenRectF.centerX();
        // The label is centred horizontally and sits 30 Y-scaled units above the top of the first
        // image's final bounds.
        float y = guideBitmap[0].getBounds().top - getScaleDimenSize(30, GlobalScale.GlobalScaleType.Y);
        guideText = new GuideText("连续点击两个脚印，消失后解锁", x, y, this);
        // Only the first image triggers the label. Both images animate for the same time, so the
        // label starts as both finish.
        guideBitmap[0].setOnAnimEndAction(guideText);
    }

    @Override
    public void release() {
        guideBitmap[0].release();
        guideBitmap[1].release();
        guideText.release();
    }

    @Override
    public void doDraw(Canvas canvas) {
        guideLock.visit(canvas);
        if (showGuide) {
            // Black wash at alpha 100 of 255 darkens the scene behind the guide.
            canvas.drawARGB(100, 0, 0, 0);
            guideBitmap[0].visit(canvas);
            guideBitmap[1].visit(canvas);
            guideText.visit(canvas);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the overlay is already open, a down on the lock leaves isTouch false, so
                // the following up closes the overlay.
                if (guideLock.getBoundingBox().contains(x, y)) {
                    if (showGuide) {
                    } else {
                        isTouch = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    showGuide = true;
                    // 执行动画
                    guideBitmap[0].startAction();
                    guideBitmap[1].startAction();
                } else {
                    showGuide = false;
                    guideBitmap[0].reset();
                    guideBitmap[1].reset();
                    guideText.reset();
                }
                isTouch = false;
                break;
        }
        // Returns true for every event while the overlay is open, including the down that will
        // close it.
        return showGuide;
    }


    /**
     * 引导图片
     */
    private final class GuideBitmap extends CCSprite {
        private float x;
        private float y;
        /**
         * Slide distance. The sprite starts oy above its resting spot and moves down by this
         * amount.
         */
        private float oy = getDimenSize(100);
        private RectF bounds;
        private GuideText guideText;

        public GuideBitmap(Context ctx, int resId, RectF box) {
            super(ctx, resId);
            x = box.centerX() - bitmap.getWidth() / 2;
            // x centres the image on the foot sprite. The resting top is 0.7 of the image height
            // above the foot's centre, and y starts oy higher than that.
            y = box.centerY() - bitmap.getHeight() * 0.7f - oy;
            bounds = GuideNode.this.getBitmapBounds(bitmap);
            // bounds holds the resting rectangle after the slide, which GuideNode uses to place
            // the label.
            bounds.offsetTo(x, y + oy);
            setPosition(x, y);
            setAlpha(0);
        }

        public RectF getBounds() {
            return bounds;
        }

        @Override
        public void doDraw(Canvas canvas) {
            super.doDraw(canvas);
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        public void startAction() {
            float time = 1.0f;
            CCMoveBy action1 = CCMoveBy.action_3(time, CGPoint.ccp(0, oy));
            // The callback is named by string, so actionOver must keep this name.
            CCSequence action2 = CCSequence.actions(CCFadeIn.action_3(time), CCCallFunc.action(this, "actionOver"));
            // Spawn runs the one-second move alongside the fade-then-callback sequence, so
            // actionOver fires when the fade ends.
            CCSpawn spawn = CCSpawn.actions(action1, action2);
            this.runAction(spawn);
        }

        public void setOnAnimEndAction(GuideText guideText) {
            this.guideText = guideText;
        }

        public void actionOver() {
            LogUtils.e("JRSEN", "图片引导结束");
            if (guideText != null) {
                guideText.startAction();
            }
        }

        public void reset() {
            // Running actions stop before the start position is restored, so a move in progress
            // cannot shift the sprite afterwards.
            stopAllActions();
            setPosition(x, y);
            setAlpha(0);
        }
    }

    /**
     * 引导文字，和引导使用的图片绑定在一块
     */
    private final class GuideText extends CCLabel {
        private float time = 1.0f;
        private float x, y;

        public GuideText(String text, float x, float y, INode node) {
            super(GuideNode.this.ctx, text, null, node.getDimenSize(30));
            // Centre alignment makes the label's x its midpoint, matching the screen centre passed
            // in.
            paint.setTextAlign(Paint.Align.CENTER);
            LogUtils.e("JRSEN", "y = " + y);
            this.x = x;
            this.y = y;
            this.setPosition(x, y);
            setAlpha(0);
        }

        public void startAction() {
            CCFadeIn action = CCFadeIn.action_3(time);
            runAction(action);
        }

        public void reset() {
            stopAllActions();
            setPosition(x, y);
            setAlpha(0);
        }
    }


    /**
     * 引导点击解锁的锁
     */
    private final class GuideLock extends CCSprite {
        public GuideLock(Context ctx, int resId) {
            super(ctx, resId);
            float x = GuideNode.this.screenRectF.centerX() - bitmap.getWidth() / 2;
            // Horizontally centred, with its bottom 30 dimen units above the screen bottom.
            float y = GuideNode.this.screenRectF.bottom - getDimenSize(30) - bitmap.getHeight();
            setPosition(x, y);
            CCMoveBy moveBy = CCMoveBy.action_3(1, CGPoint.ccp(0, -getDimenSize(30)));
            // Moves up 30 units in one second and back again, forever. onTouch hit-tests against
            // getBoundingBox at the current position.
            CCRepeatForever forever = CCRepeatForever.action(CCSequence.actions(moveBy, moveBy.reverse()));
            runAction(forever);
        }

        @Override
        public void doDraw(Canvas canvas) {
            super.doDraw(canvas);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
