package com.fennelin.plugin.theme.container.service.impl;

/**
 * Plain holder for one missed message; date and thread_id are longs.
 */
public class LockMissedMsg$MsgBean {
	public String sender;
	public long date;
	public String content;
	public long thread_id;
	}
