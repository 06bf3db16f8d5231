/*
 * Keeps one BeautyEntity as a serialized object in a fixed file, "beautry_day.text", in the beauty
 * directory; saveBeauty builds the entity from its arguments and writes it there, and loadBeauty
 * reads that same file back.
 */
package com.fennelin.ps.lockscreen.service.data.wallpaper.cache;

import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;
import com.fennelin.ps.lockscreen.util.FileUtils;

import java.io.File;

/**
 * 美人图文件缓存
 */
public final class BeautyFileStore {

    public static BeautyEntity loadBeauty() {
        File file = FileUtils.getBeautyDirFile("beautry_day.text");
        // If the file is missing or is a directory, the method returns null instead of trying to
        // read it.
        if (file.isFile())
            return (BeautyEntity) FileUtils.readObjectFile(file.getAbsolutePath());
        else
            return null;
    }


    public static void saveBeauty(int id, String url, String content, String userContent, String filePath, long time) {
        File file = FileUtils.getBeautyDirFile("beautry_day.text");
        BeautyEntity beautyEntity = new BeautyEntity();
        beautyEntity.id = id;
        beautyEntity.content = content;
        beautyEntity.filePath = filePath;
        beautyEntity.url = url;
        beautyEntity.time = time;
        beautyEntity.userContent = userContent;
        FileUtils.writeObject(file.getAbsolutePath(), beautyEntity);
    }
}
