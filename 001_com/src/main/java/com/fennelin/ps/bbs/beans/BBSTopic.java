/*
 * Serializable topic record; type 0 is the default and 1 marks another topic kind.
 */
package com.fennelin.ps.bbs.beans;

import java.io.Serializable;

/**
 * Topic页面Model
 */
public class BBSTopic implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public long createTime;
	public int orders;
	public int type=0;// 默认为普通话题。1：代表小编翻译过的最热话题。
}
