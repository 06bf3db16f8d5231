package com.fennelin.ps.lockscreen.service.data.theme2;

/**
 * 分类与主题的对应关系，一行 theme_mapping
 */
public class ThemeRecord {
    /** 主题id (id 列) */
    public int version;
    /** 主题英文名 (enName 列) */
    public String path;
    /** 分类id (themeId 列) */
    public int size;
    /** 分类类型 (type 列) */
    public ThemeQuality mode = ThemeQuality.NORMAL;
}
