/*
 * Converts sizes from a 720 x 1280 design at density 2 into pixels for the given DisplayMetrics.
 * getDP and getSP scale by the ratio of densities. getDPX and getDPY scale by the screen's share
 * of the design width or height, but only when the density is exactly 2.
 */
package com.fennelin.theme.graphic.util;

import android.util.DisplayMetrics;

/**
 * Scales sizes designed for the standard screen (720 x 1280 at density 2) to this screen.
 */
public final class StandardUI {
    public static final float standardSW = 720;
    public static final float standardSH = 1280;
    public static final float standardDensity = 2f;

    /** By density: 100 at density 3 gives 150. */
    public static float getDP(DisplayMetrics dm, float size) {
        // Density 2 returns the size unchanged, and density 1.5 turns 100 into 75.
        return size * dm.density / standardDensity;
    }

    /** Text size, by the scaled (font) density. */
    public static float getSP(DisplayMetrics dm, float size) {
        return size * dm.scaledDensity / standardDensity;
    }

    /**
     * At the standard density, by screen width instead: 100 on a 1080 px wide screen gives 150. At any
     * other density, as getDP.
     */
    public static float getDPX(DisplayMetrics dm, float sizeX) {
        // An exact float comparison, so only 2.0 takes the width route. Any other density, such as
        // 2.625, scales by density.
        if (dm.density == standardDensity) {
            return sizeX * dm.widthPixels / standardSW;
        }
        return getDP(dm, sizeX);
    }

    /** As getDPX, with the screen height. */
    public static float getDPY(DisplayMetrics dm, float sizeY) {
        if (dm.density == standardDensity) {
            // At density 2, 100 on a screen 1920 px tall gives 150.
            return sizeY * dm.heightPixels / standardSH;
        }
        return getDP(dm, sizeY);
    }
}
