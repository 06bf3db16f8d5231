/*
 * Orders wallpaper images by createTime, newest first.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.comparator;

import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;

import java.util.Comparator;

//CHECKSTYLE:OFF

/**
 *按壁纸创建时间比较，创建时间较晚的排在前面
 */
public final class CreateTimeComparator implements Comparator{

    @Override
    public int compare(Object left, Object right) {
        WallpaperOneImage first = (WallpaperOneImage)left;
        WallpaperOneImage second = (WallpaperOneImage)right;
        long firstTime = first.createTime;
        long secondTime = second.createTime;
        // The comparison is reversed: createTime 200 against 100 gives -1, so the later image
        // sorts earlier, and equal times give 0. Arguments that are not WallpaperOneImage fail the
        // casts.
        return firstTime > secondTime ?  -1 : (firstTime== secondTime ? 0 : 1);
    }

}
