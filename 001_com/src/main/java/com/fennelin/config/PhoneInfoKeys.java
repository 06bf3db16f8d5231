package com.fennelin.config;

/**
 * 配置常量定义
 */
public final class PhoneInfoKeys {
    /**
     * Key names for the phone-info JSON. The fields are public and non-final, so any code can
     * change a key at runtime.
     */
    public static String RESOLUTION = "phone_resolution";
    public static String IMEI = "phone_imei";
    public static String PHONE_NUMBER = "phone_number";
    public static String IMSI = "phone_imsi";
    public static String APN = "phone_apn";
    public static String MAC = "phone_mac";
    public static String MODEL = "phone_model";
    public static String FIRMWARE_VERSION = "phone_firmware_version";
    public static String SOFT_VERSION = "phone_softversion";
    public static String SOFT_NAME = "phone_softname";
    public static String UDID = "phone_udid";
    public static String UDID2 = "phone_udid2";
    public static String CITY = "phone_city";
    /**
     * Not used by PhoneInfo.toJson.
     */
    public static String FIRST_RUN = "phone_first_run";
    public static String START = "phone_start";
    public static String ESID = "phone_esid";
}
