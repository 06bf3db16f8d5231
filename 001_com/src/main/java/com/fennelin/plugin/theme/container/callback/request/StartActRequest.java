package com.fennelin.plugin.theme.container.callback.request;

/**
 * @description:主题内容请求跳转到系统中相关Activity的请求码
 */
public enum StartActRequest {

    /**
     * Constants are matched by name or ordinal by the receiver, so reordering or renaming changes
     * which request a value means.
     */
    OPEN_CHAT,//跳转到聊天
    OPEN_ALBUS,//跳转到相册
    OPEN_SMS,//跳转到短信
    OPEN_PHONEHISTORY,//跳转到通话记录
    OPEN_VIEW_LARGEIMG,//打开大图
    OPEN_CAMERA,//打开照相机

    OPEN_NEWS,//资讯主题模拟打开资讯内容
    READED_LIST_NEWS,//打开资讯主题已读列表
    USER_ICON_DIV,//主题潜客头像点击事件

    AD_LIST,//跳转到广告列表

    OPEN_BEAUTY_COMMENT,//跳弹出美图评论框

    /**************DIY主题**************/
    SELECT_DIY_PHOTO,//选择图片

    EDIT_DIY_INPUT_TEXT,//编辑文字
    EDIT_DIY_SELECT_BG,//选中背景
    EDIT_DIY_FINISH,//完成编辑

}
