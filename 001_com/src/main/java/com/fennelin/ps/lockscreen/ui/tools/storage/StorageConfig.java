/*
 * Holds the directory name shared by the recommended-app storage code.
 */
package com.fennelin.ps.lockscreen.ui.tools.storage;

/**
 * 推荐应用的存储目录名：外部存储下放下载的安装包，应用目录下放安装标记
 */
public final class StorageConfig {

    public static String dirName = "fennelin_ads";
}
