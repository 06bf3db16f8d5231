/*
 * Runs a wallpaper search described by a SearchEntity and caches the hit images under class id
 * 1004 in WallpaperDao. The clear flag decides whether the earlier cached hits are wiped before
 * saving. A caller passes true to start over and false to add to what is stored.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;

import java.util.List;

public final class SearchWallpaperClassRequest extends GsonDataRequest { // 搜索获得

    private SearchEntity searchEntity;

    private boolean clearFirst;

    public SearchWallpaperClassRequest(Class<WallpaperOneClassResponse> _class, SearchEntity wallPaper,
                                       boolean clear) {
        super(_class);
        this.searchEntity = wallPaper;
        this.clearFirst = clear;
    }

    @Override
    protected final Object postProcess(Object data) {
        WallpaperOneClassResponse response = (WallpaperOneClassResponse) data;
        // Status 1 gives null. A null result list saves nothing.
        if (response == null || response.status == 1) {
            return null;
        }

        List<WallpaperOneImage> result = response.result;
        int classId = 1004;
		// Clearing depends only on the flag and not on the result, so a cleared search with no
		// hits leaves group 1004 empty.
		if (clearFirst) {
            WallpaperDao.deleteOneImages(classId);
        }
        if (result != null && result.size() > 0) {
            WallpaperDao.saveOneImages(classId, result);
        }

        return response;
    }

    @Override
    protected final String getUrl() {
        StringBuilder builder = new StringBuilder("http://api.example:8080/v2/wallpaper/searcherWallPaper.do");
        // searchEntity must be non-null here. Only the word is URL-encoded, and id, num, docNo and
        // score are appended through String.valueOf as they are. Unlike SearchWallpaperRequest, no
        // type parameter is sent.
        builder.append("?word=").append(urlEncode(searchEntity.word))
                .append("&id=").append(String.valueOf(searchEntity.id))
                .append("&num=" + String.valueOf(searchEntity.num))
                .append("&docNo=" + String.valueOf(searchEntity.docNo))
                .append("&score=" + String.valueOf(searchEntity.score))
                .append(getQuerySuffix());

        return builder.toString();
    }
}
