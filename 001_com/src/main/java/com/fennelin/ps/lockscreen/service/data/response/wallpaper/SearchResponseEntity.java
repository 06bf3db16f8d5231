/*
 * Search results split into wallpapers, lock-screen themes and DIY themes; each list stays null
 * unless the response fills it.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

import java.util.List;

public class SearchResponseEntity extends BaseResponse{
	public List<WallpaperOneImage> wallpapers;
	/** 锁屏主题 */
	public List<ThemeEntity> themes;
	/** DIY */
	public List<ThemeEntity> diyThemes;
	
}
