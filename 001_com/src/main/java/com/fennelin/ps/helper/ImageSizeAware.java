/*
 * Universal Image Loader target that wraps an ImageView but reports a fixed width and height. The
 * loader therefore sizes its decoding from these numbers rather than from the view's current
 * layout size.
 */
package com.fennelin.ps.helper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An image view target that asks the loader to decode for a given size instead of the view's.
 */
public final class ImageSizeAware extends ImageViewAware {
    private final int width;
    private final int height;

    public ImageSizeAware(ImageView imageView, int width, int height) {
        super(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
