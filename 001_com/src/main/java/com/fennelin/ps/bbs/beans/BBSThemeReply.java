package com.fennelin.ps.bbs.beans;

import java.io.Serializable;

/**
 * Plain serializable holder; every field is public and written directly.
 */
public class BBSThemeReply implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public int userId;
    public String userName;
    public int themeId;
    public int atUserId;//仅在回复时传递
    public String atUserName; //回复评论 @名字
    /**
     * Int flag that starts at 0; nothing here sets another value.
     */
    public int isRead = 0;
    public long replyTime;
    public String content; //对应主题成功 你的回复为
    public String themeContent;//BBSAtMeActivity
    public String themeUserName;
    public int themeUserId;//仅在回复时传递
    public String topicTitle; //对应 主题 标题
    public String imgUrl;//用户手机上传
    public String icon;//头像
}
