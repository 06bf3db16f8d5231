/*
 * One hot-word entry in a wallpaper search hot-word response.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

public class WallPaperHotWordEntity {
	public String hotWord;
}
