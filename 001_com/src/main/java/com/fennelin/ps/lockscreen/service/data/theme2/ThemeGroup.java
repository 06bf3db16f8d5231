/*
 * Holds one list type's banners and themes; quality defaults to NORMAL and both lists start empty,
 * so callers can append without null checks.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种类型下的分类(banner)与主题
 */
public class ThemeGroup {
    public ThemeQuality quality = ThemeQuality.NORMAL;
    public List<ThemeInfo> infos = new ArrayList<ThemeInfo>();
    public List<ThemeEntity> themes = new ArrayList<ThemeEntity>();
}
