/*
 * Maps a design size to pixels, using whatever display metrics the caller passes in.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper.scale;

import android.util.DisplayMetrics;

/**
 * Turns a size of the theme's design into pixels on this screen.
 */
public interface BaseDimenSize {
    float getDimenSize(DisplayMetrics dm, float dimen);
}
