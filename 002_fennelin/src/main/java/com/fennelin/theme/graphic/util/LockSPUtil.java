/*
 * Reads and writes lock-screen settings such as the voice toggle, the current theme name and the
 * image group index. On every call it chooses the storage backend by comparing the app version
 * code with NEW_SAVE_VERSION. The version code is read from PackageManager once and cached in a
 * static field.
 */
package com.fennelin.theme.graphic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fennelin.plugin.theme.container.service.SPFactory;

public class LockSPUtil {
	public static final String SETTING_NEW_MSG_LOCK_IMG_ANIM_VOICE_OPEN = "setting_new_msg_lock_img_anim_voice_open";

	public static final String CUR_THEME = "CUR_THEME";
	public static final String APP_VERSIONCODE = "APP_VERSIONCODE";
	public static final String EXCHANGE_IMG_GROUP_INDEX = "exchange_img_group_index";
	public static final int CUR_APP_VERSION_CODE  = 120;
	/**
	 * -1 marks the value as not yet read. getCurVersionCode replaces it on the first call.
	 */
	private static int versionCode = -1;
	
	// 版本号小于该值时直接读写本地SharedPreferences，否则通过SPFactory读写
	private static int NEW_SAVE_VERSION = 130;

	public static boolean isOpenThemeVoice(Context context) {
		// On the SPFactory path, a missing voice setting defaults to true.
		return getCurVersionCode(context)<NEW_SAVE_VERSION?PreferenceSPImpl.isOpenThemeVoice(context,
		        SETTING_NEW_MSG_LOCK_IMG_ANIM_VOICE_OPEN):SPFactory.getImpl().getBoolean(SETTING_NEW_MSG_LOCK_IMG_ANIM_VOICE_OPEN, true);
	}

	public static String getCurThemeENName(Context context) {
		// A missing theme name yields null. In getExchangeImgGroupIndex, a missing group index
		// yields 0.
		return getCurVersionCode(context)<NEW_SAVE_VERSION?PreferenceSPImpl.getSP(context).getString(CUR_THEME, null):SPFactory.getImpl().getString(CUR_THEME, null);
	}

	public static int getExchangeImgGroupIndex(Context context) {
		return getCurVersionCode(context)<NEW_SAVE_VERSION?PreferenceSPImpl.getSP(context).getInt(EXCHANGE_IMG_GROUP_INDEX, 0):SPFactory.getImpl().getInt(EXCHANGE_IMG_GROUP_INDEX, 0);
		
	}

	public static void updateExchangeImgGroupIndex(Context context, int index) {
		if(getCurVersionCode(context)<NEW_SAVE_VERSION){
			SharedPreferences prefr = PreferenceSPImpl.getSP(context);
			SharedPreferences.Editor editor = prefr.edit();
			editor.putInt(EXCHANGE_IMG_GROUP_INDEX, index);
			// commit writes synchronously before returning.
			editor.commit();
		}else{
			SPFactory.getImpl().setInt(EXCHANGE_IMG_GROUP_INDEX, index);
		}
	}

	public static int getInt(Context context, String name, int defalut) {
		int result = 0;
		if(getCurVersionCode(context)<NEW_SAVE_VERSION){
			SharedPreferences prefr = PreferenceSPImpl.getSP(context);
			result = prefr.getInt(name, defalut);
		}else{
			result = SPFactory.getImpl().getInt(name, defalut);
		}
		return result;
	}
	
	public static int getCurVersionCode(Context context) {
		if (versionCode != -1) return versionCode;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A lookup failure caches 0, which is below NEW_SAVE_VERSION, so every later call uses
			// the local preferences path.
			versionCode = 0;
		}
		return versionCode;
	}
	
}
