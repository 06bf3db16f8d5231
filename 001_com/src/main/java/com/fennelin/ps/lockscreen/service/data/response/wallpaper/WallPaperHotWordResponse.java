/*
 * Response body that wraps the hot-word entries in field "results"; the list is null when absent.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 壁纸搜索的热词列表
 */
public class WallPaperHotWordResponse extends BaseResponse {
	public List<WallPaperHotWordEntity> results;
}
