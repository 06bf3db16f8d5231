/*
 * Lets a list leave the opening of a large image to its host instead of starting the viewer
 * itself.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.callback;

/**
 * Opens the large-image viewer for a wallpaper in a list; the arguments are three Integers: class
 * id, position and image type.
 */
public interface LargeImageCallback {

    void openLargeImage(Object... args);
}
