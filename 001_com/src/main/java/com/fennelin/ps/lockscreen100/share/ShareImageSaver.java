/*
 * Saves bitmaps as JPEG files for sharing, in a named folder on external storage when it is
 * mounted and in the app cache directory otherwise. saveAll passes each bitmap its list position,
 * and the bitmap at position 0 first empties the target directory, so only the current batch
 * stays. A file over 300 KB is decoded again at a smaller sample size and rewritten. captureView
 * takes a snapshot of a view through its drawing cache.
 */
package com.fennelin.ps.lockscreen100.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.fennelin.ps.AppConstants;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存图片到内存卡
 */
public final class ShareImageSaver {

	private Context context;
	private static String folderName = AppConstants.lsShareName;

	public ShareImageSaver(Context context) {
		// Stores the application context, so no activity is held.
		this.context = context.getApplicationContext();
	}

	public static Bitmap captureView(View view) {
		Bitmap bitmap = null;
		try {
			view.setDrawingCacheEnabled(true);
			// Dropping the old cache makes getDrawingCache render the view's current state.
			view.destroyDrawingCache();
			bitmap = view.getDrawingCache();
			bitmap = Bitmap.createBitmap(bitmap);
			view.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			// Any failure, such as a null cache, yields null.
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	private File saveBitmap(Bitmap bm, int index) {
		File file = null;
		try {
			String filePath = "sharepic_" + System.currentTimeMillis();
			// 如果有卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(Environment.getExternalStorageDirectory(), folderName);
				if (!dir.exists()) dir.mkdirs();
				file = new File(dir, filePath);
			} else {
				File fileDir = context.getCacheDir();
				file = new File(fileDir, filePath);
			}

			if (index == 0) {
				// Deletes the contents of the directory about to receive this file, including
				// earlier share images; the directory itself stays.
				deleteRecursively(file.getParentFile());
			}

			FileOutputStream fos = new FileOutputStream(file);

			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

			long picSleng = file.length() / 1024L;
			Logger.debug("SharePic.." + "图片大小为 " + picSleng);
			if (picSleng > 300) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Example: 900 KB gives inSampleSize 3, a third of the width and height; 400 KB
				// rounds to 1 and keeps full size.
				options.inSampleSize = Math.round(picSleng / 300.0f);
				Logger.debug("SharePic.." + "压缩图片  inSampleSize=" + options.inSampleSize);
				bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			}
			fos = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();


		} catch (IOException e) {
			file = null;
			e.printStackTrace();
		}

		return file;
	}

	private static void deleteRecursively(File file) {
		if (file == null) return;

		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null && children.length > 0) {
				for (File f : children) {
					deleteRecursively(f);
					f.delete();
				}
			}
		} else {
			file.delete();
		}
	}

	public final List<File> saveAll(List<Bitmap> bmList) {
		List<File> result = null;

		// An empty list returns null rather than an empty list; null bitmaps and failed saves are
		// skipped.
		if (bmList.isEmpty()) return result;

		result = new ArrayList<File>();
		final int size = bmList.size();
		for (int i = 0; i < size; i++) {
			Bitmap b = bmList.get(i);

			if (b != null) {
				File f = saveBitmap(b, i);
				if (f != null) {
					result.add(f);
				}
			}
		}

		return result;
	}

}
