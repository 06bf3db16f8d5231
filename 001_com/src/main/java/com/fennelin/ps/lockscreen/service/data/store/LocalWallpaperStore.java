/*
 * Builds WallpaperOneImage records from the entries of two app directories, external first and
 * then internal, and sorts the combined list with CreateTimeComparator. Each call rescans both
 * directories.
 */
package com.fennelin.ps.lockscreen.service.data.store;

import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.comparator.CreateTimeComparator;
import com.fennelin.ps.lockscreen.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地壁纸：外部与内部图片目录中的文件
 */
public final class LocalWallpaperStore {

    private LocalWallpaperStore() {
    }

    /**
     * 两个目录中的全部图片，类型为1003(本地)，按修改时间从新到旧
     */
    @SuppressWarnings("unchecked")
    public static List<WallpaperOneImage> loadAll() {
        List<WallpaperOneImage> wallpapers = new ArrayList<WallpaperOneImage>();
        addFiles(wallpapers, FileUtils.getExternalAppDir().listFiles());
        addFiles(wallpapers, FileUtils.getAppFilesDir().listFiles());
        Collections.sort(wallpapers, new CreateTimeComparator());
        return wallpapers;
    }

    private static void addFiles(List<WallpaperOneImage> wallpapers, File[] files) {
        // listFiles returns null when the path is not a readable directory, and that directory
        // then adds nothing.
        if (files != null) {
            for (File file : files) {
                // Every entry is taken, with no filter by name or kind; createTime holds the
                // file's lastModified, which is 0 when unknown.
                WallpaperOneImage wallpaper = new WallpaperOneImage();
                wallpaper.type = 1003;
                wallpaper.localPath = file.getAbsolutePath();
                wallpaper.createTime = file.lastModified();
                wallpapers.add(wallpaper);
            }
        }
    }
}
