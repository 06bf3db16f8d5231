/*
 * Base for the host side of a theme plugin. It holds the current plugin, a foreground flag and the
 * locked flag. finishUnlock is the shared unlock path. It records the plugin exit and tells the
 * plugin to exit. It clears notifications on older Android versions. When the screen is in the
 * foreground, it also runs the pending post-unlock action stored in PluginUsageTracker.themeRef.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.app.PendingIntent;
import android.content.Context;

import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.plugin.theme.container.callback.PluginCallBack;
import com.fennelin.ps.helper.PluginUsageTracker;
import com.fennelin.ps.lockscreen.service.data.receiver.CallHelper;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;
import com.fennelin.ps.lockscreen.ui.theme.unlock.ThemePhoneHistoryConfig;
import com.fennelin.util.log.Logger;

public abstract class ThemeCallback implements PluginCallBack {

    protected ThemePlugin themePlugin;

    protected boolean foreground;

    /**
     * Whether the loaded theme asks for its own password; set by the loader after each load.
     */
    protected boolean locked;
    
    public abstract void release();

    public abstract void reset();

    protected final void finishUnlock(Context ctx) {
        // Recorded before the plugin is told, so the exit is tracked even if themeExit throws.
        PluginUsageTracker.recordPluginExit();
        // Any Throwable from the plugin is swallowed, so the rest of the unlock still runs.
        try {
            if (themePlugin != null) {
                Logger.log("LockScreen", "当前主题解锁成功");
                themePlugin.themeExit();
            }
        } catch (Throwable e) {
        }

         // Below API 18 (JELLY_BEAN_MR2), every notification is cleared on unlock.
         if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
           NotifyManager.getInstance().clearAll();
         }

        if (foreground) {
            if (PluginUsageTracker.themeRef != null) {
                ThemePhoneHistoryConfig coutb = PluginUsageTracker.themeRef;
                // clickType 1 opens the dialer and 3 fires the stored notification's
                // contentIntent; any other value does nothing.
                switch (coutb.clickType) {
                case 1:
                    Context appCtx = ctx.getApplicationContext();
                    CallHelper.callDialer(appCtx);
                    break;
                case 3:
                    try {
                        coutb.notifyBean.contentIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
                }
                // Cleared once handled, so the action runs only once; when not in the foreground,
                // it stays pending.
                PluginUsageTracker.themeRef = null;
            }
        }
    
    }

    public void onForegroundChanged(boolean foreground) {}
    
    public void setThemePlugin(ThemePlugin plugin) {
        themePlugin = plugin;
    }

    public final void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void clearThemePlugin() {
        this.themePlugin = null;        
    }

    void onActivityResult(int requestCode, int resultCode) {}

    /**
     * Mirrors the loader's report of whether the theme supports its own password.
     */
    void onPasswordSupportChanged(boolean supportsThemePassword) {
        locked = supportsThemePassword;
    }
}
