/*
 * Plain mutable holder for one wallpaper list entry. Its type codes 1001 and 1002 are the same
 * numbers RecommendRequest passes to WallpaperDao for the recommended and album class lists.
 */
package com.fennelin.ps.lockscreen.service.data.model;

import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;

public final class WallpaperItemInfo
{
	/** 推荐类型 */
	public static int TYPE_RECOMMEND = 1001;
	/** 专辑分类 */
	public static int TYPE_ALBUM = 1002;
	
	/** 图片的Id */
	public int wallpaperId;
	
	/** 图片名称 */
	public String title;
	
	/** 图片URL */
	public String imageUrl;
	
	/** 长图宽度*/
    public int width;

    /** 长图高度*/
    public int height;
    
    /** 壁纸浏览次数*/
    public int viewCount;
    
    /** 壁纸下载量 */
    public int downloadCount;
    
	/** 高清大图、GIF长图 */
	public WallpaperOneImage wallpaperImage;
}
