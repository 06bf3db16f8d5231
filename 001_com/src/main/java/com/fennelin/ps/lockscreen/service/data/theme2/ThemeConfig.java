/*
 * Plain data holder for one built-in default theme: which asset package to release, where it was
 * released, its plugin entry class and its preview images, with no behavior of its own.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

import java.util.List;

/**
 * 内置的默认主题配置
 */
public class ThemeConfig {
    public int id;
    public int themeId;
    public int marketType;
    /** 主题个数 */
    public int themeCount;
    /** 插件入口类 */
    public String directorClass;
    /** assets/def_theme 下的安装包名 */
    public String apkName;
    public String name;
    /** 主题文件夹名，即主题英文名 */
    public String folderName;
    public String description;
    /** 释放出的安装包路径 */
    public String filePath;
    /** 主题效果图 */
    public int previewResId;
    public List<Integer> previewList;
}
