/*
 * Serializable holder for one category or banner row plus its click target, compared by three
 * identity fields only, so it can be deduplicated in hash collections.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

import java.io.Serializable;

/**
 * 主题分类 / banner，一行 theme_type
 */
public class ThemeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ThemeQuality quality = ThemeQuality.NORMAL;
    /** 分类id (themeId 列) */
    public int state;
    /** 父分类id (themeParentId 列) */
    public int progress;
    public String name;
    /** 英文名 (enName 列) */
    public String author;
    /** 时间 (time 列) */
    public long size;
    /** 封面地址 (coverUrl 列) */
    public String themeId;
    /** 描述 (description 列) */
    public String path;
    /** 点击后的跳转 */
    public Direct extra = new Direct();

    /**
     * banner 的跳转：type 1 主题列表，2 网页或应用下载；url 为跳转地址
     */
    public static class Direct implements Serializable {
        private static final long serialVersionUID = 1L;

        public int type;
        public String url;
    }

    /** 与 theme_type 的唯一条件一致：type、themeId、themeParentId */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThemeInfo)) {
            return false;
        }
        ThemeInfo other = (ThemeInfo) o;
        // Only quality, state and progress count: two rows that differ in name or cover are still
        // equal.
        return quality == other.quality && state == other.state && progress == other.progress;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals; e.g. NORMAL (code 0), state 5, progress 2
        // gives (0*31+5)*31+2 = 157.
        return (quality.code * 31 + state) * 31 + progress;
    }
}
