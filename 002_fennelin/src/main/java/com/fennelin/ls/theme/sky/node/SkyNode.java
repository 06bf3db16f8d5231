/*
 * Draws two full-screen star layers at the origin and a single meteor. Each star layer's alpha
 * rises and falls between its own bounds in steps of 5. The meteor moves left and down from a
 * random point above and beyond the right edge, and respawns with a new position, scale and alpha
 * once it passes the left edge. SkyNode's own doDraw calls only the children's doDraw.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.theme.graphic.node.INode;
import com.fennelin.theme.graphic.util.GlobalScale;
import com.fennelin.theme.graphic.util.debug.DrawUtils;

import java.util.Random;

public final class SkyNode extends INode {
    private INode[] stars = new INode[2];
    private Bitmap meteorBitmap;
    private Meteor meteor;

    public SkyNode(Context ctx) {
        super(ctx);
        initParams();
    }

    @Override
    public void release() {
        recycleBitmap(meteorBitmap);
        meteorBitmap = null;
        stars = null;
    }

    private void initParams() {
        meteorBitmap = getBitmap(R.drawable.meteor);
        meteor = new Meteor(ctx);
        // Layer one fades all the way out (0 to 255). Layer two only dims to 100, so it never
        // disappears.
        stars[0] = new Star(ctx, R.drawable.star_1, 0, 255);
        stars[1] = new Star(ctx, R.drawable.star_2, 100, 255);
    }

    @Override
    public void doDraw(Canvas canvas) {
        for (INode star : stars) {
            star.doDraw(canvas);
        }
        meteor.doDraw(canvas);
    }

    /**
     * 星星
     */
    private final class Star extends INode {
        private Bitmap starBitmap;
        private boolean pos;
        private int alpha;

        private int startAlpha;
        private int endAlpha;

        public Star(Context ctx, int resId, int startAlpha, int endAlpha) {
            super(ctx);
            starBitmap = getBitmap(resId);
            this.startAlpha = startAlpha;
            this.endAlpha = endAlpha;
            // Equal bounds leave pos false, and doLogic then changes nothing, so alpha stays
            // fixed.
            if (startAlpha < endAlpha) {
                pos = true;
            } else if (startAlpha > endAlpha) {
                pos = false;
            }
            alpha = startAlpha;
        }

        @Override
        public void doDraw(Canvas canvas) {
            super.doDraw(canvas);
            canvas.drawBitmap(starBitmap, 0, 0, paint);
        }

        /**
         * 星星的个性化透明度
         */
        @Override
        public void doLogic() {
            // Example for layer two: 100, 105 and on up to 255, where pos flips. The next call
            // leaves alpha unchanged, then it counts down to 100. Both ranges are multiples of 5,
            // so alpha lands exactly on each bound.
            if (startAlpha < endAlpha) {
                if (pos) {
                    if (alpha < endAlpha) {
                        alpha += 5;
                    } else {
                        pos = false;
                    }
                } else {
                    if (alpha > startAlpha) {
                        alpha -= 5;
                    } else {
                        pos = true;
                    }
                }
                paint.setAlpha(alpha);
            }
        }

        @Override
        public void release() {
            recycleBitmap(starBitmap);
            starBitmap = null;
        }
    }

    /**
     * 流星
     */
    private final class Meteor extends INode {
        Matrix matrix = new Matrix();
        RectF bounds = new RectF();
        float offsetX, offsetY;

        public Meteor(Context ctx) {
            super(ctx);
            // Reads the outer meteorBitmap, so initParams loads it before building the Meteor.
            bounds = getBitmapBounds(SkyNode.this.meteorBitmap);
            reset();
        }

        @Override
        public void release() {
            matrix = null;
            bounds = null;
        }

        private void reset() {
            Random random = new Random();
            // Each doLogic call moves the meteor 20 X-scaled units left and 10 Y-scaled units
            // down.
            offsetX = -getScaleDimenSize(20, GlobalScale.GlobalScaleType.X);
            offsetY = getScaleDimenSize(10, GlobalScale.GlobalScaleType.Y);
            // Alpha falls in the range 50 to 149.
            int alpha = random.nextInt(100) + 50;
            paint.setAlpha(alpha);
            float width = screenRectF.width();
            float height = screenRectF.height();
            // Start x lies in [width, 2·width) and y in (-height, 0], so the meteor appears
            // off-screen to the upper right and enters after a random delay.
            float x = width + random.nextFloat() * width;
            float y = -(random.nextFloat() * height);
            bounds.offsetTo(x, y);
            matrix.setTranslate(x, y);
            // Even ints give 0.7 and odd ints, including negative ones whose remainder is -1, give
            // full size.
            float scaleXY = random.nextInt() % 2 == 0 ? 0.7f : 1f;
            matrix.postScale(scaleXY, scaleXY, bounds.centerX(), bounds.centerY());
            float degrees = getDimenSize(5);
            // The angle in degrees is getDimenSize(5), so it depends on screen scale. bounds is
            // left unscaled and unrotated.
            matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
        }

        @Override
        public void doDraw(Canvas canvas) {
            super.doDraw(canvas);
            canvas.drawBitmap(SkyNode.this.meteorBitmap, matrix, paint);
            DrawUtils.drawDebugRect(canvas, bounds, false);
        }

        @Override
        public void doLogic() {
            matrix.postTranslate(offsetX, offsetY);
            bounds.offset(offsetX, offsetY);
            // Respawns once the right edge of the bounds passes the screen's left edge.
            if (bounds.right <= screenRectF.left) {
                reset();
            }
        }
    }
}
