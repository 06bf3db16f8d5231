package com.fennelin;

import android.content.Context;

/**
 * app上下文
 * 
 */
public final class AppContext {
    
	/** 应用程序上下文 */
	static Context context;
	
    /**
     * imei码
     */
    public static String imei;
	
	/**
	 * 渠道id
	 */
	public static String channelId;
	
	/**
	 * 所依赖的SDK名称
	 */
	public static String sdkName = "";
	
	/**
	 * 应用程序版本号
	 */
	public static int versionCode;

	/** 用户唯一标识, also sent as udid */
	public static String uid;

	/** 友盟渠道 (UMENG_CHANNEL) */
	public static String channel;

	/** 应用程序版本名, also sent as appVersion */
	public static String versionName;
	

	public static Context getContext() {
		return context;
	}

	/**
	 * Call this before CacheDirs is first used, since its static initializer reads context
	 * directly and throws if it is still null.
	 */
	public static void setContext(Context context) {
		AppContext.context = context;
	}
	
	/**
	 * 屏幕宽度
	 */
	public static int screenWidth;
	
	/**
	 * 屏幕高度
	 */
	public static int screenHeight;

}
