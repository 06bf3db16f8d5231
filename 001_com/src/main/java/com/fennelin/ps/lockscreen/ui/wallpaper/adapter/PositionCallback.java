/*
 * Asks the host to fetch the given page of further wallpapers.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

public interface PositionCallback {

    public abstract void loadMore(int page);

}
