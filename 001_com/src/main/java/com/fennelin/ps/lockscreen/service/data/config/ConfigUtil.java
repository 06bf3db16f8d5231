/*
 * Holds the provider's content URI and maps a boxed value to the type name kept in the type
 * column, the same names ProcessPrefs.putTyped checks.
 */
package com.fennelin.ps.lockscreen.service.data.config;

import android.net.Uri;

public final class ConfigUtil {
    public static final Uri CONTENT_URI = Uri.parse("content://com.fennelin.ps.lockscreen.config/config");

    /**
     * 获取数据的类型名，这些返回的名字和数据库中存的类型一致
     */
    public static String getTypeName(Object value) {
        String type;
        if (value instanceof Boolean) {
            type = "boolean";
        } else if (value instanceof Integer) {
            type = "int";
        } else if (value instanceof Long) {
            type = "long";
        } else if (value instanceof Float) {
            type = "float";
        } else {
            // 其他类型暂只处理字符串类型
            type = "String";
        }
        return type;
    }
}
