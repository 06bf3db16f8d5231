/*
 * Holds one shared default bitmap decoder and one dimension scaler, which the getters hand out to
 * nodes that have no helpers of their own. Bitmaps decode with BitmapFactory's resource defaults,
 * and sizes scale through StandardUI.getDP.
 */
package com.fennelin.theme.graphic.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseBitmapDecoder;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseDimenSize;

/**
 * The decoder and sizes a node uses when it is given none: bitmaps as they are, sizes by density.
 */
public final class ScaleUtil {
    /**
     * A single stateless instance, shared by every caller.
     */
    private static final BaseBitmapDecoder defaultBitmapDecoder = new BaseBitmapDecoder() {
        @Override
        public Bitmap getBitmap(int resId, Resources res) {
            return BitmapFactory.decodeResource(res, resId);
        }
    };

    private static final BaseDimenSize defaultDimenSize = new BaseDimenSize() {
        @Override
        public float getDimenSize(DisplayMetrics dm, float dimen) {
            // A design size of 100 comes back as 150 at density 3, and unchanged at density 2.
            return StandardUI.getDP(dm, dimen);
        }
    };

    public static BaseBitmapDecoder getDefaultBaseBitmapDecoder() {
        return defaultBitmapDecoder;
    }

    public static BaseDimenSize getDefaultBaseDimenSize() {
        return defaultDimenSize;
    }
}
