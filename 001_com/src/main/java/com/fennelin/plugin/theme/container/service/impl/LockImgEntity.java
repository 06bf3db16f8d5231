/*
 * Plain Serializable data: file and url locate the image, the state and type fields are plain
 * ints, and the times are longs.
 */
package com.fennelin.plugin.theme.container.service.impl;

import java.io.Serializable;

/**
 * One lock-screen image as the host hands it to a theme.
 */
public class LockImgEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String file;
	public String url;
	public int downloadState;
	public int readState;
	public int imgType;
	public long saveTime;
	public String userId;
	public String serverId;
	public long updateTime;
}
