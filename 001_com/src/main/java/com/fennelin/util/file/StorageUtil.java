/*
 * Helpers for the app's internal pictures folder and for checking whether external storage is
 * mounted.
 */
package com.fennelin.util.file;

import android.content.Context;
import android.os.Environment;

import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * 用于储存卡操作的工具类
 * 
 *
 */
public final class StorageUtil {

	/**
	 * 获取位于~/data/data/packageName/files目录下面的应用包下的图片子目录
	 * @param context
	 */
	public static File getPicturesDir(final Context context) {
		// Uses the Pictures folder name under internal files storage and creates it on first use;
		// a failed mkdirs is only logged, and the path is still returned.
		File dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		if(!dir.exists()) {
			if(!dir.mkdirs())
				Logger.log("SDUtil", "Unable to create internal pic directory");
		}
		return dir;
	}

	/**
	 * 检测外置储存卡是否attach
	 * @return true: /mnt/sdcard挂载了
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

}
