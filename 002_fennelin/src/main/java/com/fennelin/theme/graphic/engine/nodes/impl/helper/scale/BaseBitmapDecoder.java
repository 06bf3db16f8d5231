/*
 * Lets a scaling policy choose how a resource bitmap is produced from the given Resources.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper.scale;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Decodes a node's bitmaps, so that a theme can scale them as they are read.
 */
public interface BaseBitmapDecoder {
    Bitmap getBitmap(int resId, Resources res);
}
