package com.fennelin.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.fennelin.device.OpenUdid;
import com.fennelin.device.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device, SIM and app identifiers once at construction and serialises them with toJson.
 */
public class PhoneInfo {
    private static final String logTag = PhoneInfo.class.getName();
    private String imei = null;
    private String imsi = null;
    private String operatorName = null;
    private String macAddress = null;
    private String firmwareVersion = null;
    private String model = null;
    private static String cachedCpid;
    private String srcCode = null;
    /**
     * Placeholder in height*width form, kept if the constructor fails before measuring the
     * display.
     */
    private String resolution = "-1*-1";
    private String softVersion = null;
    private String packageName = null;
    private Context context;

    public static String getSrcCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
        return sharedPreferences.getString("etj_src_code", "");
    }

    /**
     * Caches process-wide in a static field. An empty result is not kept, so the next call asks
     * SdkUtils.getAddress again.
     */
    public static String getCachedCpid(Context context) {
        if (cachedCpid == null || cachedCpid.equals(""))
            cachedCpid = SdkUtils.getAddress(context);
        return cachedCpid;
    }

    public PhoneInfo(final Context context) {


        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        softVersion = SdkUtils.getVersionName(context);
        packageName = context.getPackageName();

        // Stored as height*width, for example "1920*1080", not width first.
        this.resolution = wm.getDefaultDisplay().getHeight() + "*" + wm.getDefaultDisplay().getWidth();
        this.operatorName = telephonyManager.getNetworkOperatorName();
        this.imei = telephonyManager.getDeviceId();
        this.imsi = readImsi(context);
        this.macAddress = readMacAddress(context);
        this.model = android.os.Build.MODEL;
        // Some builds report the generic model "android", so the brand is used instead.
        if (this.model.equalsIgnoreCase("android")) {
            this.model = Build.BRAND;
        }
        this.firmwareVersion = android.os.Build.VERSION.RELEASE;
        this.srcCode = getSrcCode(context);
    }


    private static String readDeviceId(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
    }

    /**
     * The first value read is stored in "common_prefs" and later calls return that stored value. A
     * null result is written too, and getString then returns null again, so a failed read is
     * retried on the next call.
     */
    private static String readMacAddress(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
        String macAddress = sharedPreferences.getString("mac_address", null);
        if (macAddress == null) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = null;
                if (wifi.isWifiEnabled()) {
                    wifiInfo = wifi.getConnectionInfo();
                } else {
                    // When Wi-Fi is off it is switched on briefly to read connection info and then
                    // switched off again. This changes device state as a side effect.
                    wifi.setWifiEnabled(true);
                    wifiInfo = wifi.getConnectionInfo();
                    wifi.setWifiEnabled(false);
                }
                // Without a readable connection info the result stays null. toJson maps null to an
                // empty string.
                if (wifiInfo != null)
                    macAddress = wifiInfo.getMacAddress();
            } catch (Exception e) {
                SdkUtils.logError(logTag + "-getMacAddress", "", e);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mac_address", macAddress);
            editor.commit();
        }
        return macAddress;
    }

    /**
     * A non-null subscriber id is stored once and reused after that. A null id is not stored, so
     * it is read again next time. The result is never null.
     */
    private static String readImsi(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences sharedPreferences = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
        String imsi = sharedPreferences.getString("imsi", null);
        if (imsi == null) {
            imsi = telephonyManager.getSubscriberId();
            if (imsi != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("imsi", imsi);
                editor.commit();
            }
        }
        return imsi == null ? "" : imsi;
    }

    public final String getImei() {
        return imei;
    }

    public final String getImsi() {
        return imsi;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final String getMacAddress() {
        return macAddress;
    }

    public final String getModel() {
        return model;
    }

    public final String getFirmwareVersion() {
        return firmwareVersion;
    }

    public final String getSoftVersion() {
        return softVersion;
    }

    public final String getResolution() {
        return resolution;
    }

    /**
     * Builds the report object. A JSONException stops the remaining puts, and the object is
     * returned with whatever keys were already added.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Uses the OpenUdid timestamp when it is non-zero, otherwise the current wall-clock
            // time in milliseconds.
            jsonObject.put("time", OpenUdid.getTimestamp() == 0 ? System.currentTimeMillis()
                    : OpenUdid.getTimestamp());
            jsonObject.put("type", "type_mobileinfo");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            jsonObject.put(PhoneInfoKeys.PHONE_NUMBER, telephonyManager.getLine1Number());
            // The identifier getters are called again here rather than using the fields, so the
            // prefs cache and system services are read on every call.
            jsonObject.put(PhoneInfoKeys.IMEI, readDeviceId(context) == null ? "" : readDeviceId(context));
            jsonObject.put(PhoneInfoKeys.IMSI, readImsi(context) == null ? "" : readImsi(context));
            jsonObject.put(PhoneInfoKeys.MAC, readMacAddress(context) == null ? "" : readMacAddress(context));
            jsonObject.put("appkey", SdkUtils.getAppKey(context));
            jsonObject.put(PhoneInfoKeys.UDID, OpenUdid.hashWithOpenUdid("com.fennelin") == null ? "" : OpenUdid.hashWithOpenUdid("com.fennelin"));
            jsonObject.put(PhoneInfoKeys.UDID2, OpenUdid.hashWithOpenUdid2("com.fennelin") == null ? "" : OpenUdid.hashWithOpenUdid2("com.fennelin"));
            jsonObject.put(PhoneInfoKeys.RESOLUTION, this.resolution == null ? "" : this.resolution);
            jsonObject.put(PhoneInfoKeys.APN, this.operatorName == null ? "" : this.operatorName);
            jsonObject.put(PhoneInfoKeys.MODEL, this.model == null ? "" : this.model);
            jsonObject.put(PhoneInfoKeys.FIRMWARE_VERSION, this.firmwareVersion == null ? "" : this.firmwareVersion);
            jsonObject.put(PhoneInfoKeys.SOFT_VERSION, this.softVersion == null ? "" : this.softVersion);
            jsonObject.put(PhoneInfoKeys.SOFT_NAME, this.packageName == null ? "" : this.packageName);
            jsonObject.put("sdk_version", "3.0.3");
            jsonObject.put("cpid", SdkUtils.getChannelId(context));
            jsonObject.put("currentnetworktype", SdkUtils.getNetworkType(context) == null ? "" : SdkUtils.getNetworkType(context));
            // The city key is filled from the cached address returned by getCachedCpid, not from a
            // dedicated city value.
            jsonObject.put(PhoneInfoKeys.CITY, getCachedCpid(context) == null ? "" : getCachedCpid(context));
            jsonObject.put("os", "android");
            jsonObject.put("install_path", SdkUtils.getSourceDir(context));
            jsonObject.put("last_cpid", SdkUtils.getLastChannel(context) == null ? "" : SdkUtils.getLastChannel(context));
            jsonObject.put("package_name", this.packageName == null ? "" : this.packageName);
            jsonObject.put("src_code", getSrcCode(context) == null ? "" : getSrcCode(context));
            SdkUtils.logDebug("demo_sdk", "phone_info = " + jsonObject.toString());
        } catch (JSONException jsonException) {
            SdkUtils.logError(logTag + "-encapsulationInfo", "", jsonException);
        }


        return jsonObject;
    }

}
