/*
 * Writes the "hasUnlock" boolean into MainPrefs with a synchronous commit; no reader is provided
 * here.
 */
package com.fennelin.ps.helper;

/**
 * Whether the user has unlocked through the current theme: cleared when a theme plug-in loads,
 * set when it is left by unlocking.
 */
public final class UnlockStore {

    public static void setUnlocked(boolean unlocked) {
        MainPrefs.getPrefs().edit().putBoolean("hasUnlock", unlocked).commit();
    }
}
