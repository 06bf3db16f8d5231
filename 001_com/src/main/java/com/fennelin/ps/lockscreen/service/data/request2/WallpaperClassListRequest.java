/*
 * Fetches the full list of wallpaper classes in one request of up to 1000 entries. When the reply
 * is OK and non-empty, that list replaces class group 1003 in WallpaperDao.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;

import java.util.List;

public final class WallpaperClassListRequest extends GsonDataRequest { // 获取所有的分类

    /**
     * Paging is fixed at one page of 1000, so this request never asks for any classes beyond the
     * first 1000.
     */
    private int pageSize = 1000;
    private int page = 1;

    public WallpaperClassListRequest(Class _class) {
        super(_class);
    }

    @Override
    protected final Object postProcess(Object data) {
        WallpaperClassResponse response = (WallpaperClassResponse) data;
        if (response != null && response.isOk()) {
            List<WallpaperOneClass> result = response.result;
            // An empty or missing list keeps the classes already cached instead of wiping them.
            if (result != null && !result.isEmpty()) {
                WallpaperDao.deleteOneClasses(1003);
                WallpaperDao.saveOneClasses(result, 1003);
            }
        }

        return response;
    }

	@Override
	protected final String getUrl() {
        StringBuffer builder = new StringBuffer("http://api.example:8080/v2/wallpaperClass/getWallpaperClassList.do");
		builder.append("?pageSize=").append(String.valueOf(pageSize))
				.append("&page=" + page)
                .append(getQuerySuffix());
		return builder.toString();
	}
}
