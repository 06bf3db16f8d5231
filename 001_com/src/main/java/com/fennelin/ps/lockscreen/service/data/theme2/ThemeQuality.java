/*
 * Two list types, each tied to a fixed int code that is used when storing and requesting them.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

/**
 * 主题列表的类型，code 即服务器的 type 参数，也是 theme_type / theme_mapping 表的 type 列
 */
public enum ThemeQuality {
    /** 普通主题 */
    NORMAL(0),
    /** 精品主题 */
    FINE(1);

    public final int code;

    ThemeQuality(int code) {
        this.code = code;
    }

    /**
     * 由存储的 code 取回类型，未知的 code 视为 NORMAL
     */
    public static ThemeQuality fromCode(int code) {
        // Linear scan: fromCode(1) gives FINE, while an unknown code such as 7 falls back to
        // NORMAL instead of failing.
        for (ThemeQuality quality : values()) {
            if (quality.code == code) {
                return quality;
            }
        }
        return NORMAL;
    }
}
