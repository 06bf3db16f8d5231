/*
 * Fetches a page of recommended wallpaper classes and albums, ten per page. Each non-empty list is
 * mirrored into WallpaperDao, under group 1001 for recommendations and 1002 for albums. Page 1
 * replaces a stored group, and later pages add to it.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperRecommendResponse;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;

import java.util.List;

public final class RecommendRequest extends GsonDataRequest {

    private int page;

    public RecommendRequest(Class<WallpaperRecommendResponse> _class, int page) {
        super(_class);
        // The page is stored as given, with no floor, and only a value of exactly 1 triggers the
        // cache reset.
        this.page = page;
    }

    @Override
    protected final Object postProcess(Object data) {
        WallpaperRecommendResponse response = (WallpaperRecommendResponse) data;
        // A null reply or status 1 returns null, so callers get no response object. Any other
        // status goes on to caching.
        if (response == null || response.status == 1) {
            return null;
        }

        List<WallpaperOneClass> result = response.result;
        if (result != null && !result.isEmpty()) {
            // Deletion happens only when page one has data, so an empty first page keeps the
            // earlier recommendations.
            if (page == 1) {
                WallpaperDao.deleteOneClasses(1001);
            }
            WallpaperDao.saveOneClasses(result, 1001);
        }

        // Save album list; old albums are cleared on the first page.
        List<WallpaperOneClass> albums = response.albumsClass;
        if (albums != null && !albums.isEmpty()) {
            if (page == 1) {
                WallpaperDao.deleteOneClasses(1002);
            }
            WallpaperDao.saveOneClasses(albums, 1002);
        }

        return response;
    }

    @Override
    protected final String getUrl() {
        StringBuffer builder = new StringBuffer("http://api.example:8080/v2/wallpaperClass/getRecommendList.do");
        builder.append("?pageSize=10")
                .append("&page=" + page)
                .append(getQuerySuffix());

        return builder.toString();
    }
}
