package com.fennelin.ps.lockscreen.service.data.theme2;

/**
 * 主题的用户数据，一行 theme_user
 */
public class ThemeMeta {
    /** 主题id (id 列) */
    public int version;
    /** 英文名 (enName 列) */
    public String name;
    /** 是否已点赞 (isSupported 列) */
    public boolean enabled;
    /** 是否已下载 (isDownloaded 列) */
    public boolean locked;
    /** 评论数 (CommentCountHelper.keyCommentCount 列) */
    public long time;
}
