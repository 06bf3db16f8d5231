/*
 * Plain mutable holder for one stored comment, with no behavior; the text field is a CharSequence,
 * so it can hold styled text as well as a plain String.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

/**
 * 一条主题评论，一行 theme_comment
 */
public class ThemeSummary {
    /** 评论id */
    public int code;
    /** 主题英文名 */
    public String name;
    /** 评论内容 */
    public CharSequence title;
    /** 是否置顶 */
    public boolean visible;
    public long timestamp;
    /** 是否管理员 */
    public boolean selected;
    /** 数据来源 */
    public boolean locked;
    /** 回复的评论id */
    public int position;
    /** 用户名 */
    public String thumbUrl;
    /** 用户头像 */
    public String previewUrl;
    /** 徽章图片 */
    public String downloadUrl;
    /** 回复的用户名 */
    public String description;
}
