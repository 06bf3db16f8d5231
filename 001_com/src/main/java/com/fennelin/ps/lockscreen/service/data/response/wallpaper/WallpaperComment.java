/*
 * One comment on a wallpaper: author name, icon and badge, text, a use count and the target
 * wallpaper id; toString leaves out badgeImg.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import android.text.TextUtils;

public class WallpaperComment {
	public int id;
	public String userName = "";
	public String userIcon = "";
	public String content = "";
	public int useNum;
	public int wallpaperId;
	
	public String badgeImg = "";

	public WallpaperComment() {
		super();
	}

	public WallpaperComment(int id, String userName, String userIcon,
                            String content, int useNum, int wallpaperId) {
		super();
		this.id = id;
		// Null or empty names and icons are skipped so these fields keep their "" defaults, while
		// content is stored as given, even null.
		if (!TextUtils.isEmpty(userName)) {
			this.userName = userName;
		}
		if (!TextUtils.isEmpty(userIcon)) {
			this.userIcon = userIcon;
		}
		
		this.content = content;
		this.useNum = useNum;
		this.wallpaperId = wallpaperId;
	}

	@Override
	public String toString() {
		return "WallpaperComment [id=" + id + ", userName=" + userName + ", userIcon=" + userIcon + ", content="
				+ content + ", useNum=" + useNum + ", wallpaperId=" + wallpaperId + "]";
	}
}
