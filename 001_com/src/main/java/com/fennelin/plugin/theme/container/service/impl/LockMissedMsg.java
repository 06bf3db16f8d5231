package com.fennelin.plugin.theme.container.service.impl;

import android.annotation.SuppressLint;

/**
 * Holds no members of its own; the message record is the nested MsgBean class.
 */
@SuppressLint("NewApi")
public class LockMissedMsg {

	/**
	 * Plain holder for one missed message; date and thread_id are longs.
	 */
	public static class MsgBean {
		public String sender;
		public long date;
		public String content;
		public long thread_id;
	}
}
