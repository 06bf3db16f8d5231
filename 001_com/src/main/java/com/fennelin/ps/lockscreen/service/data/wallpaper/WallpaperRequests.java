/*
 * Static helpers for wallpaper data: most build a request object, start it on the given Volley
 * RequestQueue and return it, so the caller keeps a handle to the running request. The hot-word
 * and log requests pass a null callback, so no caller is told of their result. The list,
 * recommend, news and praise requests forward the caller's DataCallback. The other two helpers
 * skip the network: one writes a comment flag to SharedPreferences, and one reads a cached class
 * through WallpaperDao.
 */
package com.fennelin.ps.lockscreen.service.data.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperHotWordResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperRecommendResponse;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperSetting;
import com.fennelin.ps.lockscreen.service.data.request2.HotWordRequest;
import com.fennelin.ps.lockscreen.service.data.request2.NewsMessageListRequest;
import com.fennelin.ps.lockscreen.service.data.request2.PraiseRequest;
import com.fennelin.ps.lockscreen.service.data.request2.RecommendRequest;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperListRequest;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperLogRequest;

/**
 * 壁纸相关的网络请求外观类
 */
public final class WallpaperRequests {

    /**
     * 获取热词
     *
     * @param rq 请求队列
     */
    public static HotWordRequest requestHotWords(RequestQueue rq) {
        HotWordRequest request = new HotWordRequest(WallPaperHotWordResponse.class);
        // A null callback means nothing in the caller sees the parsed WallPaperHotWordResponse.
        request.executeRequest(rq, null);
        return request;
    }

    /**
     * @param rq  请求队列
     * @param setting setting
     */
    public static WallpaperLogRequest postWallpaperLog(RequestQueue rq, WallpaperSetting setting) {
        // The response is only parsed as a BaseResponse, and no callback is given, so the upload's
        // outcome is not reported back.
        WallpaperLogRequest request = new WallpaperLogRequest(BaseResponse.class, setting);
        request.executeRequest(rq, null);
        return request;
    }

    /**
     * 获取某一分类下的壁纸
     *
     * @param rq       请求队列
     * @param classId  分类id
     * @param page     页码
     * @param pageSize 每页大小
     * @param callback 回调
     */
    public static WallpaperListRequest requestOneClass(RequestQueue rq, int classId, int page, int pageSize, DataCallback callback) {
        // Paging is passed straight through with no bounds check here; page and pageSize reach the
        // request exactly as given.
        WallpaperListRequest request = new WallpaperListRequest(WallpaperOneClassResponse.class, classId, page, pageSize);
        request.executeRequest(rq, callback);
        return request;
    }

    /**
     * 获取推荐壁纸
     *
     * @param rq       请求队列
     * @param page     页码
     * @param callback 回调
     */
    public static RecommendRequest requestRecommend(RequestQueue rq, int page, DataCallback callback) {
        RecommendRequest request = new RecommendRequest(WallpaperRecommendResponse.class, page);
        request.executeRequest(rq, callback);
        return request;
    }

    /**
     * @param rq        请求队列
     * @param messageId 新闻id
     * @param orders    顺序号
     * @param callback  回调
     */
    public static NewsMessageListRequest requestWallpapers(RequestQueue rq, int messageId, int orders, DataCallback callback) {
        // Unlike the helpers above, this request is built without a response class and started
        // with execute rather than executeRequest.
        NewsMessageListRequest request = new NewsMessageListRequest(messageId, orders);
        request.execute(rq, callback);
        return request;
    }

    /**
     * 记录某个壁纸已经评论过
     *
     * @param wallpaperId 壁纸id
     */
    public static void markCommented(int wallpaperId) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("wallpaperCommentSp", Context.MODE_PRIVATE);
        // The key joins the prefix and the id, for example wallpaperId 42 gives "commenId42".
        // commit() writes to disk synchronously on the calling thread.
        sp.edit().putBoolean("commenId" + wallpaperId, true).commit();
    }


    /**
     * @param rq        请求队列
     * @param messageId 新闻/壁纸id
     * @param type      类型
     * @param callback  回调
     */
    public static PraiseRequest requestPraise(RequestQueue rq, int messageId, int type, DataCallback callback) {
        PraiseRequest request = new PraiseRequest(messageId, type);
        request.execute(rq, callback);
        return request;
    }

    /**
     * 获取某个分类
     *
     * @param classId 分类id
     */
    public static WallpaperOneClass getOneClass(int classId) {
        // Ids of zero or below return null without touching the cache, for example classId 0 gives
        // null.
        return classId <= 0 ? null : WallpaperDao.getOneClass(classId);
    }
}
