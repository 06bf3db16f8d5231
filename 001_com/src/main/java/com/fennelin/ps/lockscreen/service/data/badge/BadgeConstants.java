package com.fennelin.ps.lockscreen.service.data.badge;

/**
 * 
 * 勋章常量类
 */
public final class BadgeConstants {

	/** 勋章图片的key */
	public static String badgeImgKey = "badgeImg";
}
