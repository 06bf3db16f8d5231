package com.fennelin;

/**
 * 服务物理地址
 * 
 */
public final class ServerUrls {
	
	/**
	 * 检查更新接口
	 */
	public static String versionCheckUrl = "http://app-server.example:8080/versioncheck/getVersion.do";
	
	/**
	 * 分享壁纸上传地址
	 */
	public static String shareUploadUrl = "http://files.example:8080/share/uploadImg.do";
	
	/**
	 * 用户锁屏上传地址
	 */
	public static String lockscreenUploadUrl = "http://files.example:8080/lockscreen/img/uploadImg";
	
	/**
	 * 天气请求地址
	 */
	public static String weatherUrl = "http://weather-api.example/api/weather";
	
	/**
	 * 添加锁屏
	 */
	public static String addLockScreenUrl = "http://app-server.example:8080/preview/addLockScreenImg.do";
	
	/**
	 * 登陆Url
	 */
	public static String loginUrl = "http://app-server.example:8080/user/loginUser.do";
	
	/**
	 * 验证码Url
	 */
	public static String verifyCodeUrl = "http://app-server.example:8080/user/getVerifyCode.do";

}
