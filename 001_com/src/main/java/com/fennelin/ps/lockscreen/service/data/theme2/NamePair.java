package com.fennelin.ps.lockscreen.service.data.theme2;

/**
 * DIY 作品与其父主题，一行 diy_theme_mapping
 */
public class NamePair {
    /** DIY 作品的英文名 */
    public String title;
    /** 父主题的英文名 */
    public String url;
}
