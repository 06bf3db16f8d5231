/*
 * Uploads the stored wallpaper logs for WallpaperAct when it receives message code 4098, one
 * Volley request per log; other codes are ignored.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.os.Handler;
import android.os.Message;

import com.fennelin.ps.lockscreen.service.data.model.WallpaperSetting;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;

import java.util.List;

final class WallpaperMessageHandler extends Handler {
    final WallpaperAct activity;

    /**
     * The no-argument Handler constructor binds this to the looper of the thread that creates it.
     */
    WallpaperMessageHandler(WallpaperAct act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4098:
                List<WallpaperSetting> settings = WallpaperDao.loadWallpaperLogs();
                // A null or empty log list sends nothing.
                if (settings != null && !settings.isEmpty()) {
                    for (WallpaperSetting setting : settings) {
                        WallpaperRequests.postWallpaperLog(VolleyManager.getRequestQueue(), setting);
                    }
                }
                break;
        }
    }
}
