/*
 * Collects the string key names for comment data as public static fields, each holding its own
 * name minus the key prefix; for example, keyIsTop holds "isTop" and keyBadgeImg holds "badgeImg".
 */
package com.fennelin.ps.lockscreen.service.data.comment.fields;

public final class CommentFieldKeys {
	
	public static String keyId							= "id";
	public static String keyEnName						= "enName";
	
	public static String keyContent						= "content";
	public static String keyIsTop						= "isTop";
	public static String keyDataSources					= "dataSources";
	public static String keyTime						= "time";
	public static String keyIsAdministrator				= "isAdministrator";
	public static String keyUserName					= "userName";
	public static String keyUserIcon					= "userIcon";
	public static String keyBadgeImg						= "badgeImg";
	
	/** 被@的用户的评论id */
	public static String keyAtCommId					= "atCommId";
	/** 被@的用户的用户名 */
	public static String keyAtUserName					= "atUserName";
}
