/*
 * Guesses the ROM family from Build fields and parses the ro.miui.ui.version.name property to tell
 * version 5 from 6 and later. isXiaomi builds on detectRom, while isMiuiV5 and isMiuiV6 each read
 * the property through readProperty and parse it independently.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Rom信息获取，适配rom主要靠Brand和Model进行区分。
 */
public final class RomUtils {

    /**
     * 检测Rom类型。
     *
     * @return RomType
     */
    public static RomType detectRom() {
        // All four tests run for one constant before the next, so an earlier constant matching
        // only by fingerprint wins over a later one matching by brand; no match gives null.
        for (RomType romType : RomType.values()) {
            String identifier = romType.identifier;

            if (!TextUtils.isEmpty(Build.BRAND) && identifier.equalsIgnoreCase(Build.BRAND)) {
                return romType;
            }

            if (!TextUtils.isEmpty(Build.MODEL)) {
                if (identifier.equals(RomType.XIAOMI.identifier)) {
                    // The XIAOMI constant is matched by a model starting with "MI" rather than by
                    // its identifier; model and fingerprint prefixes are case-sensitive.
                    if (Build.MODEL.startsWith("MI"))
                        return romType;
                } else {
                    if (Build.MODEL.startsWith(identifier))
                        return romType;
                }
            }

            if (!TextUtils.isEmpty(Build.MANUFACTURER) && identifier.equalsIgnoreCase(Build.MANUFACTURER)) {
                return romType;
            }

            if (!TextUtils.isEmpty(Build.FINGERPRINT) && Build.FINGERPRINT.startsWith(identifier)) {
                return romType;
            }
        }
        return null;
    }

    /**
     * 读取系统属性。
     *
     * @param propName 需要获取的常量名称
     * @return 值
     */
    private static String readProperty(String propName) {
        String propValue = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);
            propValue = (String) getMethod.invoke(null, propName);
        } catch (Exception ignore) {
        }

        // Unlike AutoStartGuides.getSystemProperty, a failure or a null result yields "", so the
        // version checks need no null test.
        if (propValue == null) {
            propValue = "";
        }
        return propValue;
    }

    /**
     * 检测是否小米ROM.
     *
     * @return true -> 小米ROM，false -> 非小米ROM.
     */
    public static boolean isXiaomi() {
        return detectRom() == RomType.XIAOMI;
    }

    /**
     * 判断是否MIUI V6及以上System.
     *
     * @return true -> 是MIUI V6及以上，false -> 不是MIUI V6及以上
     */
    public static boolean isMiuiV6() {
        final String miuiVersion = readProperty("ro.miui.ui.version.name");
        try {
            if (!TextUtils.isEmpty(miuiVersion) && miuiVersion.length() > 1) {
                // Drops the first character, whatever it is, and parses the rest: "V8" gives 8 and
                // true, "V5" gives 5 and false. A non-numeric tail is caught and falls to the
                // exact "V6" comparison.
                int v6Version = Integer.parseInt(miuiVersion.substring(1, miuiVersion.length()));
                return (v6Version >= 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "V6".equals(miuiVersion);
    }

    /**
     * 判断是否MIUI5 System.
     *
     * @return true -> 是MIUI5，false -> 不是MIUI5
     */
    public static boolean isMiuiV5() {
        final String miuiVersion = readProperty("ro.miui.ui.version.name");
        try {
            if (!TextUtils.isEmpty(miuiVersion) && miuiVersion.length() > 1) {
                // Only exactly 5 counts: "V5" is true, while "V10" parses to 10 and is false.
                int v5Version = Integer.parseInt(miuiVersion.substring(1, miuiVersion.length()));
                return (v5Version == 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "V5".equals(miuiVersion);
    }
}
