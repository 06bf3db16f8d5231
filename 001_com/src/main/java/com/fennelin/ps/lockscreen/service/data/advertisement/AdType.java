/*
 * Ad placement kinds with their integer codes; fromValue maps 1, 2 and 3 back to constants and
 * returns null for any other code.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement;

public enum AdType {
	
    WALLPAPER_CATE_AD(1), //1:壁纸分类页广告
    THEME_AD(2), // 主题推荐广告
    WALLPAPER_BEAUTY_DAY(3);
	
	AdType(int v){ value = v; }
	
	public int value;
	
	public static AdType fromValue(int value){
		return value == WALLPAPER_CATE_AD.value ? WALLPAPER_CATE_AD : 
			value == THEME_AD.value ? THEME_AD : 
				value == WALLPAPER_BEAUTY_DAY.value ? WALLPAPER_BEAUTY_DAY : null;
	}

}
