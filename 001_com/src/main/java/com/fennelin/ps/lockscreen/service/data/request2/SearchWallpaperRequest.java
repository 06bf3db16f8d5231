/*
 * Runs a wallpaper search whose reply can hold wallpapers, themes and DIY themes. It replaces the
 * cached search hits under class id 1004 with this reply's wallpapers. A reply without a result is
 * given one with three empty lists, so callers can read every list without null checks.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponseEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;

import java.util.ArrayList;
import java.util.List;

public final class SearchWallpaperRequest extends GsonDataRequest { // 搜索获得

    private SearchEntity searchEntity;

    public SearchWallpaperRequest(Class<SearchResponse> _class, SearchEntity wallPaper) {
        super(_class);
        this.searchEntity = wallPaper;
    }

    @Override
    protected final Object postProcess(Object data) {
        SearchResponse response = (SearchResponse) data;
        // A null reply or status 1 yields null instead of a response object, and the cache stays
        // as it was.
        if (response == null || response.status == 1) {
            return null;
        }

        // A reply that has a status other than 1 but no result is a search with no hits.
        if (response.result == null) {
            response.result = new SearchResponseEntity();
            response.result.wallpapers = new ArrayList<WallpaperOneImage>();
            response.result.themes = new ArrayList<ThemeEntity>();
            response.result.diyThemes = new ArrayList<ThemeEntity>();
        }
        List<WallpaperOneImage> result = response.result.wallpapers;
        int classId = 1004;
        // Unlike SearchWallpaperClassRequest, group 1004 is always cleared here, so each search
        // discards the previous hits even when it finds nothing. Both search requests write to
        // this group, so either can overwrite the other's cached results.
        WallpaperDao.deleteOneImages(classId);
        if (result != null && result.size() > 0) {
            WallpaperDao.saveOneImages(classId, result);
        }

        return response;
    }

    @Override
    protected final String getUrl() {
        StringBuilder builder = new StringBuilder("http://api.example:8080/v2/wallpaper/searcherWallPaper.do");
        // This is the same query as SearchWallpaperClassRequest plus a type value, and only the
        // word is URL-encoded.
        builder.append("?word=").append(urlEncode(searchEntity.word))
                .append("&id=").append(String.valueOf(searchEntity.id))
                .append("&type=" + String.valueOf(searchEntity.type))
                .append("&num=" + String.valueOf(searchEntity.num))
                .append("&docNo=" + String.valueOf(searchEntity.docNo))
                .append("&score=" + String.valueOf(searchEntity.score))
                .append(getQuerySuffix());

        return builder.toString();
    }
}
