/*
 * Static helpers for an Android SDK. Channel, location, address, app version and a flag are kept
 * in one shared preferences file, common_prefs. Every write to that file holds
 * SessionLocks.sessionLock and uses a synchronous commit, while reads open the file without the
 * lock. The remaining helpers read manifest meta-data, package info and the cpid asset, label the
 * current connection, and send logs through Log under an ACME_SDK- tag prefix only while
 * SdkConfig.logEnabled is set.
 */
package com.fennelin.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.fennelin.session.SessionLocks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class SdkUtils {
	/**
	 * The full class name; it prefixes per-method error tags such as logTag + "-getAppKey".
	 */
	private static final String logTag = SdkUtils.class.getName();

	/**
	 * Builds a new formatter on each call, so no formatter instance is shared between threads. The
	 * output uses zero-padded fields, a 24-hour clock, and the device's default time zone.
	 */
	public static String getCurrentTime() {
	    Date now = new Date();
	    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
	}

	/**
	 * Each coordinate is stored as its String.valueOf text in its own commit. Holding sessionLock
	 * keeps the two writes from interleaving with the other locked writers in this class.
	 */
	public static void saveLocation(Context context, double longitude, double latitude) {
		logDebug("acme_sdk", "setLatitudeAndlongitude---> longitude = " + longitude + "latitude = " + latitude);
		SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putString("fennelin_longitude", String.valueOf(longitude)).commit();
			preferences.edit().putString("fennelin_latitude", String.valueOf(latitude)).commit();
		}
	}

	/**
	 * Overwrites the cached channel that getChannelId returns. An empty value makes the next
	 * getChannelId call read the cpid asset again.
	 */
	public static void savePhoneChannel(Context context, final String channelValue) {
		final SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putString("PHONE_CHANNEL", channelValue).commit();
		}
	}

	/**
	 * A tag "x" is logged as "ACME_SDK-x".
	 */
	public static void logDebug(String tag, String msg) {
		if (SdkConfig.logEnabled) {
			Log.d("ACME_SDK-" + tag, msg);
		}
	}

	public static void logError(String tag, String msg, Throwable e) {
		if (SdkConfig.logEnabled) {
			Log.e("ACME_SDK-" + tag, msg, e);
		}
	}

	/**
	 * If there is no active network, getType on the null result throws a NullPointerException, and
	 * the empty catch turns that into false.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			result = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			// no active network counts as not connected
		}
		return result;
	}

	/**
	 * Read back by getPreChannel, which returns an empty string until this has run.
	 */
	public static void savePreChannel(Context context, final String preChannelValue) {
		final SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putString("PHONE_PRE_CHANNEL", preChannelValue).commit();
		}
	}

	/**
	 * A null message is skipped. No throwable is attached, unlike logError.
	 */
	public static void logErrorIfNotNull(String tag, String msg) {
		if (SdkConfig.logEnabled && msg != null) {
			Log.e("ACME_SDK-" + tag, msg);
		}
	}

	/**
	 * Asks the package manager whether this app's own package holds the permission. Any exception
	 * counts as not granted.
	 */
	private static boolean hasPermission(Context context, String permission) {
		try {
			return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Without INTERNET permission this returns false before checking connectivity. With the
	 * permission it returns false only when there is no active network or that network reports
	 * itself unavailable, and true otherwise.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = true;
		if (hasPermission(context, Manifest.permission.INTERNET)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				SdkUtils.logErrorIfNotNull(logTag + "-isNetworkAvailable", "error:Network error");
				result = false;
			}
		} else {
			logErrorIfNotNull(logTag + "-isNetworkAvailable",
					"lost  permission----> android.permission.INTERNET");
			result = false;
		}
		return result;
	}

	/**
	 * Returns an empty string when the key is absent. If the application has no meta-data bundle,
	 * the null metaData throws inside the try, and that exception is caught and logged with the
	 * same message.
	 */
	public static String getAppKey(Context context) {
		String appKey = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				Object value = applicationInfo.metaData.getString("FENNELIN_APPKEY");
				if (value != null) {
					appKey = String.valueOf(value);
				} else {
					SdkUtils.logErrorIfNotNull(logTag + "-getAppKey",
							"Could not read FENNELIN_APPKEY meta-data from AndroidManifest.xml");
				}
			}
		} catch (Exception e) {
			SdkUtils.logError(logTag + "-getAppKey",
					"Could not read FENNELIN_APPKEY meta-data from AndroidManifest.xml", e);
		}
		return appKey;
	}

	/**
	 * Read back by getLastChannel, which returns an empty string until this has run.
	 */
	public static void saveLastChannel(Context context, final String lastChannelValue) {
		final SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putString("PHONE_LAST_CHANNEL", lastChannelValue).commit();
		}
	}

	/**
	 * 获取电话渠道
	 *
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		// A stored PHONE_CHANNEL value is returned as is. Only when it is empty is the cpid asset
		// read, parsed and cached.
		SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		String fennelinChannelId = preferences.getString("PHONE_CHANNEL", "");
		logDebug("acme_sdk", "acmeChannelId 1= " + fennelinChannelId);
		if (TextUtils.isEmpty(fennelinChannelId)) {
			// Lines are appended with no separator, so the two lines "ch=ab" and "c" become
			// "ch=abc". A missing asset leaves the builder empty.
			StringBuilder chStr = new StringBuilder();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(context
						.getResources().getAssets().open("cpid")));
				String l = null;
				while ((l = reader.readLine()) != null) {
					chStr.append(l);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				// 注意，流一定要关闭
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			}
			fennelinChannelId = chStr.toString();
			logDebug("acme_sdk", "cpid = " + fennelinChannelId);
			if (!TextUtils.isEmpty(fennelinChannelId)) {
				// Keeps the text after the first '='. With no '=', indexOf returns -1 and
				// substring(0) keeps the whole string, so "ch=abc" gives "abc" and "abc" stays
				// "abc".
				int index = fennelinChannelId.indexOf("=");
				fennelinChannelId = fennelinChannelId.substring(index + 1);
			}

			logDebug("acme_sdk", "acmeChannelId2 = " + fennelinChannelId);
			// The result is cached even when it is empty, and an empty cache fails the isEmpty
			// check again, so the asset is re-read on each call until it yields text.
			savePhoneChannel(context, fennelinChannelId);

		}
		return fennelinChannelId;
	}

	/**
	 * Returns an empty string when nothing is stored under PHONE_LAST_CHANNEL.
	 */
	public static String getLastChannel(Context context) {
		return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE)
				.getString("PHONE_LAST_CHANNEL", "");
	}

	/**
	 * Returns SdkConfig.countLimitDefault (10 as initialised) when no int is stored under
	 * SdkConfig.countLimitKey.
	 */
	public static int getCountLimit(Context context) {
		return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE).getInt(SdkConfig.countLimitKey,
				SdkConfig.countLimitDefault);
	}

	/**
	 * Returns the runtime class name, which is the concrete subclass when an Activity or similar
	 * is passed, and null for a null context.
	 */
	public static String getContextClassName(Context context) {
		if (context == null) {
			return null;
		}
		return context.getClass().getName();
	}

	/**
	 * A null context gives the fixed text "no package_name" instead of null.
	 */
	public static String getPackageName(Context context) {
		if (context != null) {
			return context.getPackageName();
		}
		return "no package_name";
	}

	/**
	 * A null or empty versionName, and any failure in the package lookup, all yield an empty
	 * string.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
			if (version == null || (version != null && version.length() <= 0)) {
				version = "";
			}
		} catch (Exception e) {
			SdkUtils.logError(logTag + "-getVersion", "", e);
		}
		return version;
	}

	/**
	 * Stored under pre_app_version, which getPreAppVersion reads back as an empty string before
	 * the first save.
	 */
	public static void saveAppVersion(Context context, String appVersion) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putString(
					"pre_app_version", appVersion).commit();
		}
	}

	public static String getPreAppVersion(Context context) {
		return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE)
				.getString("pre_app_version", "");
	}

	/**
	 * 查询电话渠道
	 *
	 * @param context
	 * @return
	 */
	public static String readCpid(Context context) {
		// Parses the asset the same way getChannelId does, but always reads it, and neither reads
		// nor writes the cached PHONE_CHANNEL value.
		StringBuilder chStr = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getResources().getAssets().open("cpid")));
			String l = null;
			while ((l = reader.readLine()) != null) {
				chStr.append(l);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			// 注意，流一定要关闭
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		String fennelinChannelId = chStr.toString();
		logDebug("acme_sdk", "cpid = " + fennelinChannelId);
		if (!TextUtils.isEmpty(fennelinChannelId)) {
			int index = fennelinChannelId.indexOf("=");
			fennelinChannelId = fennelinChannelId.substring(index + 1);
		}

		logDebug("acme_sdk", "acmeChannelId2 = " + fennelinChannelId);
		return fennelinChannelId;
	}

	/**
	 * Sets the flag to true. hasMobilePhoneInfoFlag returns false until this has run.
	 */
	public static void markMobilePhoneInfo(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putBoolean(
					"etj_MobilePhoneInfoFlag", true).commit();
		}
	}

	public static boolean hasMobilePhoneInfoFlag(Context context) {
		return context.getSharedPreferences(
				"common_prefs", Context.MODE_PRIVATE).getBoolean(
				"etj_MobilePhoneInfoFlag", false);
	}

	//调用需要权限 ACCESS_NETWORK_STATE
	public static String getNetworkType(Context context) {
		// Returns "wifi", "No network", or a mobile label made of a generation plus an optional
		// wap/net suffix. Connection types other than mobile or Wi-Fi, a null active network and
		// any exception all end in "No network".
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				if (!activeNetInfo.isAvailable()) {// 没网络
					return "No network";
				}
				int i = activeNetInfo.getType();
				if (i == ConnectivityManager.TYPE_MOBILE) {
					// 是无线数据
					boolean bool = false;
					// Subtypes that set bool to true are labelled 3g. Every other subtype,
					// including those with no case here, leaves bool false.
					switch (activeNetInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:// api11
							bool = false;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							bool = true;
							break;
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							bool = false;
							break;
						case 15:
							bool = true;
							break;
					}
					String des = "2g";
					if (bool) {
						des = "3g";
					} else if (activeNetInfo.getSubtype() == 13) {
						des = "4g";
					}
					// getExtraInfo can return null; the suffix is then left off.
					String netMode = activeNetInfo.getExtraInfo();
					// "wap" is checked before "net", so extra info containing both gets "wap". For
					// example, a 3g connection whose extra info is "3gnet" yields "3gnet".
					if (netMode != null && netMode.contains("wap")) {
						des += "wap";
					} else if (netMode != null && netMode.contains("net")) {
						des += "net";
					}
					return des;
				} else if (i == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				}
			}
		} catch (Exception e) {
			SdkUtils.logError(logTag + "-getNetworktype", "", e);
		}
		return "No network";
	}

	/**
	 * Reads PHONE_ADDRESS, the same key that getStoredAddress reads and saveAddress writes.
	 * Returns an empty string when it is unset.
	 */
	public static String getAddress(Context context) {
		return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE)
				.getString("PHONE_ADDRESS", "");
	}

	public static String getGatewayIp(Context context) {
		String netGetway = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			int ip = wifiManager.getDhcpInfo().gateway;//得到网关的int地址
			netGetway = Formatter.formatIpAddress(ip);
		} catch (Exception e) {
			// gateway unavailable, return null
		}

		return netGetway;
	}

	/**
	 * Overwrites the value that getAddress and getStoredAddress return.
	 */
	public static void saveAddress(Context context, String userAddress) {
		logDebug("acme_sdk", "setCityInfo---> address = " + userAddress);
		SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		synchronized (SessionLocks.sessionLock) {
			preferences.edit().putString("PHONE_ADDRESS", userAddress).commit();
		}
	}

	/**
	 * Returns an empty string when savePreChannel has never run.
	 */
	public static String getPreChannel(Context context) {
		return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE)
				.getString("PHONE_PRE_CHANNEL", "");
	}

	public static String getStoredAddress(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		return preferences.getString("PHONE_ADDRESS", "");
	}

	/**
	 * Returns the installed package path from ApplicationInfo.sourceDir, looked up for the app's
	 * own package name.
	 */
	public static String getSourceDir(Context context) {
		ApplicationInfo pi = null;
		try {
			pi = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Logged at error level under the bare tag "acme_sdk", without the ACME_SDK- prefix
			// that the other log helpers add, but still only while logging is enabled.
			if (SdkConfig.logEnabled) {
				if (pi != null) {
					Log.e("acme_sdk", "pm.sourceDir = " + pi.sourceDir);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi.sourceDir;
	}
}
