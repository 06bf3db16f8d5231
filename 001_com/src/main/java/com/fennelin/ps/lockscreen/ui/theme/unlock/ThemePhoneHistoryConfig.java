/*
 * Post-unlock action record: clickType chooses the action, and notifyBean supplies the
 * PendingIntent for type 3. It is held in PluginUsageTracker.themeRef.
 */
package com.fennelin.ps.lockscreen.ui.theme.unlock;

import com.fennelin.ps.lockscreen.ui.notify.model.NotifyBean;

public final class ThemePhoneHistoryConfig {
    /** Action run after unlocking; handled in ThemeCallback. */
    public int clickType;
    public NotifyBean notifyBean = null;

    @Override
    public String toString() {
        return "ThemeUnLockBean [clickType=" + clickType + ", notifyBean="
                + notifyBean + "]";
    }

}
