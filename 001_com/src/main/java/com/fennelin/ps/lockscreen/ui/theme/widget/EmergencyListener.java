/*
 * Joins FinishListener and ScrollEventListener for the lock screen. Default methods send the
 * finish callback to onEmergencyUnlock and the three scroll callbacks to the wallpaper, tools and
 * notify slides, so an implementor writes only the named actions.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

/**
 * The lock screen's side of EmergencyUnlockView: the emergency unlock (ten taps on the corner) and
 * the swipes in from the left, right and top edges.
 */
public interface EmergencyListener extends FinishListener, ScrollEventListener {

    void onEmergencyUnlock();

    boolean isSlideDisabled();

    void onFastAccessSlide();

    void onWallpaperSlide();

    void onToolsSlide();

    void onNotifySlide();

    @Override
    default void onFinished() {
        onEmergencyUnlock();
    }

    /** From the right edge. */
    @Override
    default void onScrollStart() {
        onWallpaperSlide();
    }

    /** From the left edge. */
    @Override
    default void onScrollEnd() {
        onToolsSlide();
    }

    /** From the top edge. */
    @Override
    default void onScrollCancel() {
        onNotifySlide();
    }
}
