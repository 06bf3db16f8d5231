/*
 * Serializable data holder for one forum theme post: its text, topic name, author, avatar and
 * image sources, praise and reply counts, the current user's praised and favorited flags, and its
 * creation time.
 */
package com.fennelin.ps.bbs.beans;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BBSTheme implements Serializable {

	private static final long serialVersionUID = 1L;
	public String content; //主题内容
	public String topicName; //自建话题和官方话题显示的是话题名称
	public int id;
	public int userId;
	public boolean praised=false;
	public boolean favorited=false;
	public int praiseNumber;
	public int replyNumber;
	public String author; //楼主
	public String imgUrl;//用户手机上传
	public String icon;//头像
	public long createTime; //发表时间
	
	public BBSTheme(int id, String content, String topicName, int userId,
			int praiseNumber, int replyNumber, String author,
			String imgUrl, String icon, boolean praised, boolean favorited, long createTime) {
		super();
		this.id = id;
		this.content = content;
		this.topicName = topicName;
		this.userId = userId;
		this.praiseNumber = praiseNumber;
		this.replyNumber = replyNumber;
		this.author = author;
		this.imgUrl = imgUrl;
		this.icon = icon;
		this.praised = praised;
		this.favorited = favorited;
		this.createTime = createTime;
	}

	/**
	 * Treats createTime as epoch milliseconds and renders it in the device's default time zone as
	 * year-month-day plus 24-hour hour and minute, without seconds; a new formatter is built on
	 * each call, so no formatter instance is shared between threads.
	 */
	public String getFormatPublishTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return df.format(new Date(createTime));
	}

}
