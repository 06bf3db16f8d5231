/*
 * Serializable holder for one wallpaper's fields, with two derived views: a display name that
 * falls back from alias to name, and a category number that folds the style type into seven
 * groups.
 */
package com.fennelin.ps.lockscreen.service.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public final class WallpaperData implements Serializable {

    public int wallpaperId;
    public String name;
    public String alias;
    public String imageUrl;
    public String previewUrl;
    public String thumbUrl;
    public long timestamp;
    public boolean favorite; // 是否收藏
    public int sortOrder; //排序

    public int styleType; // 风格类型

    public final String getDisplayName() {
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    // 将风格类型归并为 1 ~ 7 的大类
    public final int getCategoryId() {
        // Any style type not listed below, such as 0, 1 or 8, stays in group 1. For example,
        // styleType 14 maps to 3 and styleType 22 maps to 7.
        int classify = 1;
        switch (styleType) {
            case 2:
            case 11:
            case 12:
            case 13:
                classify = 2;
                break;

            case 3:
            case 14:
            case 15:
                classify = 3;
                break;

            case 4:
            case 16:
            case 17:
                classify = 4;
                break;

            case 5:
            case 18:
            case 19:
                classify = 5;
                break;

            case 6:
            case 20:
            case 21:
                classify = 6;
                break;

            case 7:
            case 22:
            case 23:
                classify = 7;
                break;
        }
        return classify;
    }

}
