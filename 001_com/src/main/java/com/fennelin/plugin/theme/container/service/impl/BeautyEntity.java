/*
 * Plain Serializable data with a fixed serialVersionUID, so a stored copy stays readable while the
 * fields keep their shape.
 */
package com.fennelin.plugin.theme.container.service.impl;

import java.io.Serializable;

/**
 * The "beauty of the day" wallpaper; the host keeps the latest one in a file.
 */
public class BeautyEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String url;
	/** the caption */
	public String content;
	/** the user's own comment */
	public String userContent;
	public String filePath;
	public long time;
}
