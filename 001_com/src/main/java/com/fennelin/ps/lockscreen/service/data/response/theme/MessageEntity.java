/*
 * Serializable message record with sender, receiver, content, type and flag fields, plus a
 * toString that prints every field.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import java.io.Serializable;

public class MessageEntity implements Serializable{
	/**
	 * These constants are static but not final, so an assignment anywhere would change them for
	 * every reader.
	 */
	public static int MESSAGE_ANSWER_ME = 1;// 回复我的主题
	public static int MESSAGE_ANSWER_THEME = 2;// 主题上的新回复
	public static int MESSAGE_ANSWER_OTHER = 3; // 我的回复上有新回复
	public static int MESSAGE_GOOD = 4; // 赞了我的内容
	public static int MESSAGE_INVITAT = 5; // 邀请

	
	public int id;
	public String enName;
	public int fromUserId;
	public boolean admin;
	public String userName;
	public String icon;
	public String badge;
	/**
	 * MessageListResponse fills this with the CharSequence returned by EmojiUtils.parseEmoji.
	 */
	public CharSequence content;
	public String themeImg;
	public int toUserId;
	public String toUserName;
	public long createTime;
	public int type;
	public int flag;

	/**
	 * Wraps the String fields and content in single quotes; a null field prints as null inside the
	 * quotes.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("MessageEntity");
		sb.append("{id=").append(id);
		sb.append(", enName='").append(enName).append('\'');
		sb.append(", fromUserId=").append(fromUserId);
		sb.append(", admin=").append(admin);
		sb.append(", userName='").append(userName).append('\'');
		sb.append(", icon='").append(icon).append('\'');
		sb.append(", badge='").append(badge).append('\'');
		sb.append(", content='").append(content).append('\'');
		sb.append(", themeImg='").append(themeImg).append('\'');
		sb.append(", toUserId=").append(toUserId);
		sb.append(", toUserName='").append(toUserName).append('\'');
		sb.append(", createTime=").append(createTime);
		sb.append(", type=").append(type);
		sb.append(", flag=").append(flag);
		sb.append('}');
		return sb.toString();
	}
}
