/*
 * Mutable static settings. SdkUtils reads logEnabled to gate its logging, and reads countLimitKey
 * and countLimitDefault to look up the stored report count limit.
 */
package com.fennelin.device;

public final class SdkConfig {

    public static TriggerType reportMode = TriggerType.NUMBER;
    /**
     * 10分钟
     */
    public static int sendIntervalMillis = 10 * 60 * 1000;
    public static String uploadUrl = "http://log.stats.example:8900/up";
    public static String backupUploadUrl = "http://log.stats.example:8900/up";
    /**
     * Template with two %s placeholders, which are filled in order to form the comma-separated
     * lnglat query value.
     */
    public static String reverseGeocodeUrl = "http://ugc.map.soso.com/rgeoc/?lnglat=%s,%s&reqsrc=wb";
    /**
     * Used by SdkUtils.getCountLimit when no int is stored under countLimitKey.
     */
    public static int countLimitDefault = 10;
    public static String countLimitKey = "CountLimited2Report";
    /**
     * 30000 ms is 30 seconds.
     */
    public static long timeoutMillis = 30000;
    /**
     * When false, logDebug, logError and logErrorIfNotNull print nothing, and getSourceDir skips
     * its log line.
     */
    public static boolean logEnabled = true;

    public static String shareSnsKey = "share_sns";
    public static String shareTitleKey = "share_title";
    public static String shareContentKey = "share_content";
    public static String shareTypeKey = "share_type";
    public static String shareSrcKey = "share_src";
    public static String shareUrlKey = "share_url";
    public static String sharePageKey = "share_page";
    public static String statusKey = "status";
    public static String networkKey = "network";
    public static String extraKey = "extra";
}
