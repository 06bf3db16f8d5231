/*
 * Derives three device identifiers, caches them in static fields and stores them in the
 * "common_prefs" shared preferences so later runs reuse them. syncIds fills each identifier only
 * while its field is still null, and each has its own fallback chain through the subscriber ID,
 * device ID, Wi‑Fi MAC, Android ID and Bluetooth address, ending in an MD5 of a random UUID. The
 * hashWith methods join their input to one identifier and return the upper-case MD5 hex. They rely
 * on syncIds having run first; until then the identifier is joined as the text "null".
 */
package com.fennelin.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class OpenUdid {
	private static final String TAG = OpenUdid.class.getName();

	/**
	 * Epoch milliseconds tied to the primary identifier: read from "etj_time" or the older "time"
	 * key, or set to the current time when an identifier is freshly read or made up; 0 until
	 * syncIds sets it.
	 */
	private static long timestamp = 0;

	private static String openUdid = null;

	// 用于标识openUDId来源 比方gen imei等
	private static String sourceId = null;

	public static long getTimestamp() {
		return timestamp;
	}

	private static String openUdid1 = null;

	private static String openUdid2 = null;

	/**
	 * Example: input "abc" with openUdid1 "ANDROID:x" is hashed as "abc.ANDROID:x".
	 */
	public static String hashWithOpenUdid1(String str) {
		str = String.format("%s.%s", str, openUdid1);
		return md5Hex(str);
	}

	public static String hashWithOpenUdid2(String str) {
		str = String.format("%s.%s", str, openUdid2);
		return md5Hex(str);
	}

	public static String hashWithOpenUdid(String str) {
		str = String.format("%s.%s", str, openUdid);
		return md5Hex(str);
	}

	/**
	 * Hashes the text's bytes and writes each digest byte as two hex digits, so the 16-byte MD5
	 * always gives 32 characters, then upper-cases them.
	 */
	private static String md5Hex(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			SdkUtils.logError(TAG + "-Md5", "", e);
		}
		md5.update(str.getBytes(), 0, str.length());
		byte[] hashValue = md5.digest();
		str = new String();
		for (int i = 0; i < hashValue.length; i++) {
			// Masking turns a signed byte such as -1 into 255, so it prints as "ff" and not as a
			// sign-extended value; values 0..15 get a leading zero, e.g. 10 becomes "0a".
			int tmp = hashValue[i] & 0xff;
			if (tmp <= 15) {
				str += "0";
			}
			str += Integer.toHexString(tmp);
		}
		return str.toUpperCase();
	}

	public static void syncIds(Context context) {
		// OpenUDID
		if (openUdid == null) {
			try {
				// 已有的OpenUDID
				SharedPreferences prefs = context.getSharedPreferences(
						"common_prefs", Context.MODE_PRIVATE);
				String id = prefs.getString("etj_openudid", null);
				long time = prefs.getLong("etj_time", 0);
				// A stored identifier is reused only together with a non-zero time; otherwise a
				// new one is derived and both keys are rewritten.
				if (id != null && time != 0) {
					openUdid = id;
					timestamp = time;
				} else {
					SdkUtils.logDebug(TAG + "-generateOpenUDIDInContext",
							"Generating openUDID");
					// Each later step runs only if the earlier ones left the identifier null or
					// blank, so the order sets precedence: subscriber ID, Wi‑Fi MAC, the older
					// "openudid"/"time" record, then a random UUID.
					generateIMSIId(context);
					if (openUdid == null || "".equals(openUdid.trim())) {
						generateWifiId(context);
					}
					if (openUdid == null || "".equals(openUdid.trim())) {
						generateOldOpenUdid(context);
					}
					if (openUdid == null || "".equals(openUdid.trim())) {
						// Last resort: sourceId keeps the raw UUID while the identifier is its
						// 32-character MD5 hex.
						sourceId = UUID.randomUUID().toString();
						openUdid = md5Hex(sourceId);
						timestamp = System.currentTimeMillis();
						SdkUtils.logDebug(
								TAG + "-generateOpenUDIDInContext",
								"_openUdid");
						SdkUtils.logDebug(
								TAG + "-generateOpenUDIDInContext",
								"done");
					}
					// The chosen identifier is written with its time and source, so the next
					// process takes the stored branch above.
					Editor editor = prefs.edit();
					editor.putString("etj_openudid", openUdid);
					editor.putLong("etj_time", timestamp);
					editor.putString("etj_src_code", sourceId);
					editor.commit();
				}
			} catch (Exception e) {
				// Failures are only logged; the identifier can stay null, and a later syncIds call
				// tries again.
				SdkUtils.logDebug(
						TAG,
						e.getMessage() == null ? "syncContext error" : e
								.getMessage());
			}
		}
		// OpenUDID2
		if (openUdid2 == null) {
			// The second identifier prefers the cached or live subscriber ID, then the device ID,
			// then "BTMAC:" plus the Bluetooth address, then an MD5 of a random UUID; none of
			// these values are checked for plausibility.
			try {
				SharedPreferences prefs = context.getSharedPreferences(
						"common_prefs", Context.MODE_PRIVATE);
				// Any stored "openudid2" value is used as is, even an empty one.
				String id = prefs.getString("openudid2", null);
				if (id == null) {
					SdkUtils.logDebug(
							TAG + "-generateOpenUDID2InContext",
							"Generating openUDID2");
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					SharedPreferences p = context.getSharedPreferences(
							"common_prefs", Context.MODE_PRIVATE);
					// The subscriber ID is shared with generateIMSIId through the "imsi" key; a
					// live value is stored here only when it is not blank.
					String tmpteId = p.getString("imsi", null);
					if (tmpteId == null) {
						tmpteId = tm.getSubscriberId();
						if (tmpteId != null && !"".equals(tmpteId.trim())) {
							Editor e = p.edit();
							e.putString("imsi", tmpteId);
							e.commit();
						}
					}
					openUdid2 = tmpteId;
					if (openUdid2 == null || "".equals(openUdid2.trim())) {
						tm = (TelephonyManager) context
								.getSystemService(android.content.Context.TELEPHONY_SERVICE);
						tmpteId = tm.getDeviceId();
						if (tmpteId != null && !"".equals(tmpteId.trim())) {
							openUdid2 = tmpteId;
						} else {
							openUdid2 = null;
							try {
								BluetoothAdapter mAdapter = BluetoothAdapter
										.getDefaultAdapter();
								String tmpBTId = mAdapter.getAddress();
								if (tmpBTId != null
										&& !"".equals(tmpBTId.trim())) {
									openUdid2 = "BTMAC:" + tmpBTId;
									timestamp = System.currentTimeMillis();
								}
							} catch (Exception ex) {
								SdkUtils.logError(
										TAG + "-generateBlueToothId", "", ex);
							}
							if (openUdid2 == null) {
								openUdid2 = md5Hex(UUID.randomUUID().toString());
							}
							SdkUtils.logDebug(
									TAG
											+ "-generateOpenUDID2InContext",
									"_openUdid2");
							SdkUtils.logDebug(
									TAG
											+ "-generateOpenUDID2InContext",
									"done");
						}
					}
					Editor e = prefs.edit();
					e.putString("openudid2", openUdid2);
					e.commit();
				} else {
					openUdid2 = id;
				}
			} catch (Exception e) {
				SdkUtils.logDebug(
						TAG,
						e.getMessage() == null ? "syncContext error" : e
								.getMessage());
			}
		}

		// OpenUDID1
		if (openUdid1 == null) {
			// The first variant takes the stored "openudid" or "etj_openudid1" value if there is
			// one; otherwise it tries the Wi‑Fi MAC, then the Android ID, then the device ID, then
			// the Bluetooth address, then a random UUID digest.
			try {
				SharedPreferences prefs = context.getSharedPreferences(
						"common_prefs", Context.MODE_PRIVATE);
				String id = prefs.getString("openudid", null);
				if (id == null) {
					id = prefs.getString("etj_openudid1", null);
					if (id == null) {
						try {
							SharedPreferences p = context
									.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
							String macAddress = p
									.getString("mac_address", null);
							// The MAC is cached under "mac_address", the same key generateWifiId
							// uses; when it is absent it is read from the current Wi‑Fi connection
							// and stored whether or not it is accepted below.
							if (macAddress == null
									|| "".equals(macAddress.trim())) {
								WifiManager wifimanage = (WifiManager) context
										.getSystemService(Context.WIFI_SERVICE);
								WifiInfo wm = wifimanage.getConnectionInfo();
								SdkUtils
										.logDebug(
												TAG + "-generateWifiId",
												String.format("%s",
														wm.getMacAddress()));
								macAddress = wm.getMacAddress();
								if (macAddress != null
										&& !"".equals(macAddress.trim())) {
									// A 17-character MAC must be six colon-separated hex pairs and
									// not all zeros or all ff; a longer one is cut to its first 17
									// characters and only pattern-checked, e.g.
									// "aa:bb:cc:dd:ee:ff:00" becomes "WIFIMAC:aa:bb:cc:dd:ee:ff".
									if (macAddress.trim().length() == 17) {
										if (!macAddress
												.equals("00:00:00:00:00:00")
												&& !macAddress
														.equals("ff:ff:ff:ff:ff:ff")
												&& macAddress
														.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
											openUdid1 = "WIFIMAC:" + macAddress;
										}
									} else if (macAddress.trim().length() > 17) {
										String m = macAddress.substring(0, 17);
										if (m.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
											openUdid1 = "WIFIMAC:" + m;
										}
									}
								}
								Editor e = p.edit();
								e.putString("mac_address", macAddress);
								e.commit();
							} else {
								if (macAddress.trim().length() == 17) {
									if (!macAddress.equals("00:00:00:00:00:00")
											&& !macAddress
													.equals("ff:ff:ff:ff:ff:ff")
											&& macAddress
													.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
										openUdid1 = "WIFIMAC:" + macAddress;
									}
								} else if (macAddress.trim().length() > 17) {
									String m = macAddress.substring(0, 17);
									if (m.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
										openUdid1 = "WIFIMAC:" + m;
									}
								}
							}
						} catch (Exception ex) {
							SdkUtils.logError(TAG + "-generateWifiId1",
									"", ex);
						}
						if (openUdid1 == null || "".equals(openUdid1.trim())) {
							id = Settings.Secure.getString(
									context.getContentResolver(),
									Settings.Secure.ANDROID_ID);
							// The Android ID is accepted only when it is longer than 14 characters
							// and differs from the single excluded value.
							if (id != null && id.length() > 14
									&& !id.equals("9774d56d682e549c")) {
								id = "ANDROID:" + id;
								openUdid1 = id;
							} else {
								String tmpteId = null;
								openUdid1 = null;
								try {
									TelephonyManager tm = (TelephonyManager) context
											.getSystemService(android.content.Context.TELEPHONY_SERVICE);
									tmpteId = tm.getDeviceId();
									if (tmpteId != null
											&& !"".equals(tmpteId.trim())) {
										// A device ID that starts with "000" is rejected, and the
										// Bluetooth step follows.
										if (!tmpteId.substring(0, 3).equals(
												"000")) {
											openUdid1 = "IMEI:" + tmpteId;
										}
									}
								} catch (Exception ex) {
									SdkUtils.logError(TAG
											+ "-generateImeiId", "", ex);
								}
								if (openUdid1 == null
										|| "".equals(openUdid1.trim())) {
									openUdid1 = null;
									try {
										BluetoothAdapter mAdapter = BluetoothAdapter
												.getDefaultAdapter();
										String tmpBTId = mAdapter.getAddress();
										if (tmpBTId != null
												&& !"".equals(tmpBTId.trim())) {
											openUdid1 = "BTMAC:" + tmpBTId;
										}
									} catch (Exception ex) {
										SdkUtils.logError(TAG
												+ "-generateBlueToothId", "",
												ex);
									}
									if (openUdid1 == null) {
										openUdid1 = md5Hex(UUID.randomUUID()
												.toString());
									}
								}
							}
						}
						// The result is stored only under "etj_openudid1"; this class reads
						// "openudid" but never writes it.
						Editor e = prefs.edit();
						e.putString("etj_openudid1", openUdid1);
						e.commit();
					} else {
						openUdid1 = id;
					}
				} else {
					openUdid1 = id;
				}
			} catch (Exception e) {
				SdkUtils.logDebug(
						TAG,
						e.getMessage() == null ? "syncContext error" : e
								.getMessage());
			}
		}
	}

	// Reads the previously persisted openudid and its time.
	private static void generateOldOpenUdid(Context context) {
		// Unlike the main path, the time comes from the "time" key and sourceId is set to the
		// identifier itself; an empty or missing id leaves every field unchanged.
		try {
			// 统一存储
			SharedPreferences prefs = context.getSharedPreferences(
					"common_prefs", Context.MODE_PRIVATE);
			String id = prefs.getString("openudid", null);
			long time = prefs.getLong("time", 0);
			if (id == null || "".equals(id)) {
				return;
			}
			openUdid = id;
			sourceId = id;
			timestamp = time;
		} catch (Exception ex) {
			SdkUtils.logError(TAG + "-generateOldOpenUdid", "", ex);
		}
	}

	// Uses the IMSI unless it looks like a placeholder value
	private static void generateIMSIId(Context context) {
		// A live subscriber ID is accepted only if it is exactly 15 characters, is not the text
		// "null", and contains no "123456", no run of eight 0s or eight 1s and no letter. The raw
		// value is cached under "imsi" whether it is accepted or not, so later calls check the
		// cached copy instead.
		try {
			SharedPreferences p = context.getSharedPreferences("common_prefs",
					Context.MODE_PRIVATE);
			String tmpteId = p.getString("imsi", null);
			if (tmpteId == null || "".equals(tmpteId.trim())) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(android.content.Context.TELEPHONY_SERVICE);
				tmpteId = tm.getSubscriberId();
				if (tmpteId != null && !"".equals(tmpteId.trim())) {
					if (!"null".equals(tmpteId.trim())
							&& tmpteId.trim().length() == 15) {
						if (!tmpteId
								.matches("^((.*123456.*){1}|(.*[0]{8}.*)|(.*[1]{8}.*)|(.*[a-zA-Z]+.*))$")) {
							openUdid = tmpteId;
							sourceId = tmpteId;
							timestamp = System.currentTimeMillis();
						}
					}
				}
				Editor e = p.edit();
				e.putString("imsi", tmpteId);
				e.commit();
			} else {
				if ("null".equals(tmpteId.trim())) {
					return;
				}
				if (tmpteId.trim().length() == 15) {
					if (!tmpteId
							.matches("^((.*123456.*){1}|(.*[0]{8}.*)|(.*[a-zA-Z]+.*))$")) {
						openUdid = tmpteId;
						sourceId = tmpteId;
					}
				}
			}
		} catch (Exception ex) {
			SdkUtils.logError(TAG + "-generateIMSIId", "", ex);
		}
	}

	/**
	 * Sets the primary identifier to "WIFIMAC:" plus the Wi‑Fi MAC, using the same acceptance
	 * rules as the first variant, with sourceId equal to the identifier. A live read also stamps
	 * the current time and caches the raw MAC under "mac_address"; a cached MAC sets the
	 * identifier but leaves timestamp as it is.
	 */
	private static void generateWifiId(Context context) {
		try {
			SharedPreferences p = context.getSharedPreferences("common_prefs",
					Context.MODE_PRIVATE);
			String macAddress = p.getString("mac_address", null);
			if (macAddress == null || "".equals(macAddress.trim())) {
				WifiManager wifimanage = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wm = wifimanage.getConnectionInfo();
				SdkUtils.logDebug(TAG + "-generateWifiId",
						String.format("%s", wm.getMacAddress()));
				macAddress = wm.getMacAddress();
				if (macAddress != null && !"".equals(macAddress.trim())) {
					if (macAddress.trim().length() == 17) {
						if (!macAddress.equals("00:00:00:00:00:00")
								&& !macAddress.equals("ff:ff:ff:ff:ff:ff")
								&& macAddress
										.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
							openUdid = "WIFIMAC:" + macAddress;
							sourceId = openUdid;
							timestamp = System.currentTimeMillis();
						}
					} else if (macAddress.trim().length() > 17) {
						String m = macAddress.substring(0, 17);
						if (m.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
							openUdid = "WIFIMAC:" + m;
							sourceId = openUdid;
							timestamp = System.currentTimeMillis();
						}
					}
				}
				Editor e = p.edit();
				e.putString("mac_address", macAddress);
				e.commit();
			} else {
				if (macAddress.trim().length() == 17) {
					if (!macAddress.equals("00:00:00:00:00:00")
							&& !macAddress.equals("ff:ff:ff:ff:ff:ff")
							&& macAddress
									.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
						openUdid = "WIFIMAC:" + macAddress;
						sourceId = openUdid;
					}
				} else if (macAddress.trim().length() > 17) {
					String m = macAddress.substring(0, 17);
					if (m.matches("^([0-9a-fA-F]{2}(\\:[0-9a-fA-F]{2}){5})$")) {
						openUdid = "WIFIMAC:" + m;
						sourceId = openUdid;
					}
				}
			}
		} catch (Exception ex) {
			SdkUtils.logError(TAG + "-generateWifiId", "", ex);
		}
	}
}
