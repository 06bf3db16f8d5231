/*
 * Fetches one page of comments for a wallpaper, tags each returned comment with that wallpaper id,
 * and caches page one in WallpaperCommentDao. postProcess receives the reply as a
 * WallpaperCommentListResponse and returns it after these steps.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperCommentListResponse;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperCommentDao;

public final class CommentListRequest extends GsonDataRequest {// 评论列表获得

    private int pageSize;
    private int page;
    private int newsMessageId;

    public CommentListRequest(int wallpaperId, int page) {
        super(WallpaperCommentListResponse.class);
        // Page numbers start at 1, so zero or negative input is raised to 1. The page size is
        // fixed at 20.
        this.page = page <= 0 ? 1 : page;
        this.pageSize = 20;
        this.newsMessageId = wallpaperId;
    }

    @Override
    protected final Object postProcess(Object data) {
        WallpaperCommentListResponse response = (WallpaperCommentListResponse) data;
        if (response != null && response.status == 0) {
            // More pages exist when this page is non-empty and the total count exceeds page times
            // 20. For example, count 45 on page 2 gives 45 > 40, so hasMore is true, while on page
            // 3 it gives 45 > 60, which is false.
            response.hasMore = response.results != null && response.results.size() > 0
                    && response.count > pageSize * page;

            if (response.results != null && response.results.size() > 0) {
                for (WallpaperComment comment : response.results) {
                    comment.wallpaperId = newsMessageId;
                }
            }

            // An empty first page leaves the cached comments in place, and pages after the first
            // are never saved here.
            if (page == 1 && response.results != null && response.results.size() > 0) {
                //如果是新的第1页数据，则清除原数据
                WallpaperCommentDao.deleteByWallpaper(newsMessageId);
                WallpaperCommentDao.saveComments(response.results);
            }
        }
        return response;
    }

    @Override
    protected final String getUrl() {
        StringBuffer builder = new StringBuffer("http://api.example:8080/v2/newsMessageComm/getComms.do");
        builder.append("?newsMessageId=" + newsMessageId).append("&tagId="
                + tagId).append("&page=" + page).append("&pageSize=" + pageSize);

        return builder.toString();
    }
}
