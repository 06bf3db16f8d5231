/*
 * Fetches one page of wallpaper images for a class and caches them in WallpaperDao under that
 * class id. On page 1 it clears the class first.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;

public final class WallpaperListRequest extends GsonDataRequest
{
    private int classId;
    private int page;
    /**
     * The default of 50 is always replaced by the constructor argument, which is sent as it is,
     * even if zero or negative.
     */
    private int pageSize = 50;
    
    public WallpaperListRequest(Class<WallpaperOneClassResponse> classType, int classId, int page, int pageSize)
    {
        super(classType);
        this.classId = classId;
        this.page = page;
        this.pageSize = pageSize;
    }
    
    @Override
    protected final Object postProcess(Object data)
    {
        WallpaperOneClassResponse response = (WallpaperOneClassResponse) data;
        // A null reply or status 1 returns null and leaves the cache untouched.
        if (response == null || response.status == 1)
        {
            return null;
        }
        // 1004 is the group the search requests write to, so it is never cleared here, even on
        // page 1.
        if (page == 1 && classId != 1004)
        {
            WallpaperDao.deleteOneImages(classId);
        }
        WallpaperDao.saveOneImages(classId, response.result);

        return response;
    }
    
    @Override
    protected final String getUrl()
    {
        StringBuffer builder = new StringBuffer("http://api.example:8080/v2/wallpaper/getWallpaperList.do");
        builder.append("?pageSize=").append(String.valueOf(pageSize)).append("&page=" + page)
                        .append("&classId=" + classId).append(getQuerySuffix());
        
        return builder.toString();
    }
}
