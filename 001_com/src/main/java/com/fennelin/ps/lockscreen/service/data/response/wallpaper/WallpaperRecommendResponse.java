/*
 * Recommended categories in "result" and albums in "albumsClass", both lists of WallpaperOneClass,
 * plus a count.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 推荐的壁纸分类与专辑
 */
public class WallpaperRecommendResponse extends BaseResponse {
	public List<WallpaperOneClass> result;
	/** 专辑 */
	public List<WallpaperOneClass> albumsClass;
	public int count;
}
