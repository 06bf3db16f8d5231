/*
 * Reports one use of a wallpaper to the server. When the reply's status is 0, it records that
 * wallpaper id through WallpaperRequests.markCommented.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;

import org.json.JSONObject;

/**
 * 更新使用数目
 */
public final class AddUseNumRequest extends JsonDataRequest {

    private int newsMessageId;

    public AddUseNumRequest(int wallpaperId) {
        this.newsMessageId = wallpaperId;
    }

    @Override
    protected final Object parse(JSONObject object) {
        // Status defaults to 1, so a reply without a status field counts as a failure and skips
        // the mark. The boxed status is returned in every case.
        int status = 1;
		try {
            status = object.optInt("status", 1);
            if (status == 0) {
                WallpaperRequests.markCommented(newsMessageId);
            }
		} catch (Exception e) {
			e.printStackTrace();
        }
        return status;
    }

    @Override
    protected final String getUrl() {
        StringBuffer builder = new StringBuffer("http://api.example:8080/v2/newsMessageComm/addUseNum.do");
		// tagId comes from the JsonDataRequest base, and the id parameter carries the wallpaper id
		// given to the constructor.
		builder.append("?id=" + newsMessageId).append("&tagId=" + tagId);
        return builder.toString();
    }
}
