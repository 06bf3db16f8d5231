package com.fennelin.ps.lockscreen.ui.tools.storage;

/**
 * 推荐应用下载用的文件夹名：外部存储下放安装包，应用私有目录下放安装标记
 */
public final class StorageConfig {
	public static String dirName = "fennelin_download";
}
