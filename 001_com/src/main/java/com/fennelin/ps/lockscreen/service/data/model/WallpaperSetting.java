/*
 * Serializable record of one wallpaper-set action, carrying its source, its target and the log row
 * id that WallpaperLogRequest reports and later updates.
 */
package com.fennelin.ps.lockscreen.service.data.model;

import java.io.Serializable;

/**
 * 设置壁纸实体类
 */
public final class WallpaperSetting implements Serializable
{
	/** 壁纸ID */
	public int wallpaperId;

	/** 壁纸来源类型：在线、本地*/
    public int sourceType = SOURCE_ONLINE;
    
    /** 设置类型：锁屏 还是 桌面 */
    public int type;
    
    /** 当前设置的类型 */
    public int setType = TYPE_NONE;
    
    public String remark;

    /** 请求日志id */
    public int logId;
	
	/**
	 * Source codes: local is 1 and online is 2, and online is the default for sourceType.
	 */
	public static int SOURCE_LOCAL = 1;
	public static int TYPE_NONE = 0;
	public static int TYPE_LOCK_SCREEN = 1;
	
	public static int SOURCE_ONLINE = 2;
}
