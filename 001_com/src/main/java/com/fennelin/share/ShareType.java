package com.fennelin.share;

/**
 * 分享内容类型：
 * 1.纯文字(text)
 * 2.图文内容(picText)
 * 3.图片(pic)
 * 4.音视频(media)
 * 
 */
public enum ShareType {
	/**
	 * Declaration order sets ordinal(); toJson sends name(), so renaming a constant changes what
	 * is sent.
	 */
	text,picText,pic,media;
}
