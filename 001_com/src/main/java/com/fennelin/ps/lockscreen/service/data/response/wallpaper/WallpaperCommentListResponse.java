/*
 * A page of wallpaper comments with the total count. hasMore is transient, so Gson skips it and
 * code sets it.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 壁纸的评论列表
 */
public class WallpaperCommentListResponse extends BaseResponse {
	public List<WallpaperComment> results;
	/** 评论总数 */
	public int count;
	/** 是否还有下一页，由请求算出 */
	public transient boolean hasMore;
}
