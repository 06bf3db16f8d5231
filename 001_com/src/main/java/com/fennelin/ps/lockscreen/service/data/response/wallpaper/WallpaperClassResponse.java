/*
 * Response body whose categories arrive in the singular-named field "result"; the list is null
 * when absent.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 所有的壁纸分类
 */
public class WallpaperClassResponse extends BaseResponse {
	public List<WallpaperOneClass> result;
}
