/*
 * Reports a wallpaper-set action, given as a WallpaperSetting, to the server. When the reply after
 * base processing has status 0, it updates the status of that setting's local log row through its
 * logId.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperSetting;

public final class WallpaperLogRequest extends GsonDataRequest { // 设置壁纸请求

    private WallpaperSetting logRecord;

    public WallpaperLogRequest(Class<BaseResponse> _class, WallpaperSetting record) {
        super(_class);
        logRecord = record;
    }

    @Override
    protected final Object postProcess(Object data) {
        // The base class processes the reply first, and its result, not the raw data, decides
        // whether the log row is updated.
        BaseResponse response = (BaseResponse) super.postProcess((BaseResponse) data);
        if (response != null && response.status == 0) {
            WallpaperDao.updateLogStatus(logRecord.logId);
        }
        return response;
    }

    @Override
    protected final String getUrl() {
        StringBuilder builder = new StringBuilder("http://api.example:8080/v2/wallpaperLog/setWallpaperLogs.do");
        // The query carries the wallpaper id, source type and target type from the record, while
        // the logId is used only locally.
        builder.append("?wallpaperId=").append(String.valueOf(logRecord.wallpaperId))
                .append("&sourceType=").append(String.valueOf(logRecord.sourceType))
                .append("&type=" + String.valueOf(logRecord.type))
                .append(getQuerySuffix());

        return builder.toString();
    }
}
