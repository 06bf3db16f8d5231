/*
 * Static helpers that decode a drawable resource and scale it to the screen width, keeping the
 * aspect ratio.
 */
package com.fennelin.plugin.theme.graphic.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public final class GUtil {

    /**
     * If the width-fitted image is shorter than the screen, it is stretched again to exactly the
     * screen size, which changes its aspect. A 540x800 image on a 1080x1920 screen becomes
     * 1080x1600, then 1080x1920.
     */
    public static Bitmap scaleBg(Resources resources, int bitmapResId) {
        Bitmap src = BitmapFactory.decodeResource(resources, bitmapResId);
        DisplayMetrics dMetrics = resources.getDisplayMetrics();

        final float scaleWidth = (dMetrics.widthPixels * 1.0f)
            / (src.getWidth() * 1.0f);
        int w = dMetrics.widthPixels;
        int h = (int) (src.getHeight() * scaleWidth);

        Bitmap desBitmap = Bitmap.createScaledBitmap(src, w, h, true);

        if(desBitmap.getHeight() < dMetrics.heightPixels) {
            desBitmap = Bitmap.createScaledBitmap(desBitmap, dMetrics.widthPixels, dMetrics.heightPixels, true);
        }

        return desBitmap;
    }

    /**
     * Only fits the width: a 360x500 image on a 720-wide screen becomes 720x1000, whatever the
     * screen height.
     */
    public static Bitmap scaleToSW(Resources resources, int bitmapResId) {
        Bitmap src = BitmapFactory.decodeResource(resources, bitmapResId);
        DisplayMetrics dMetrics = resources.getDisplayMetrics();

        final float scaleWidth = dMetrics.widthPixels
            / (src.getWidth() * 1.0f);
        int w = dMetrics.widthPixels;
        int h = (int) (src.getHeight() * scaleWidth);

        return Bitmap.createScaledBitmap(src, w, h, true);
    }

}
