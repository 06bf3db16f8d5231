/*
 * One page of a category's wallpapers in field "result", with the total count used for paging.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 一个分类下的壁纸列表
 */
public class WallpaperOneClassResponse extends BaseResponse {
	public List<WallpaperOneImage> result;
	/** 壁纸总数 */
	public int count;
}
