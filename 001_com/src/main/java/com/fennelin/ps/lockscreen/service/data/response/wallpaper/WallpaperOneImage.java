/*
 * Serializable wallpaper record used both for server images and for local files, which are told
 * apart by type.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import java.io.Serializable;

/**
 * 一张壁纸图片(wall_paper_one_img)
 */
public class WallpaperOneImage implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String imageUrl;
	public String midImageUrl;
	public String smallImageUrl;
	public int orders;
	/** 所属分类id (one_class_id) */
	public int classId;
	public long createTime;
	/** 搜索结果的位置，用于加载下一页 */
	public long docNo;
	public float score;
	/** 本地图片的路径 */
	public String localPath;
	/** 1003 本地图片，1004 网络图片，1005 添加按钮 */
	public int type = 1004;
}
