/*
 * Copies an image file into a named folder and compresses a Uri's image to bytes. saveImage writes
 * imgName + ".jpg" under external storage when it is mounted and registers the copy in the
 * MediaStore images table. Otherwise it writes under the app's private files directory without
 * registering. In either branch a failure deletes the partial output and returns false.
 * compressImage decodes through ExifBitmapLoader, then re-encodes at falling quality until the
 * data fits.
 */
package com.fennelin.util.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;

import com.fennelin.util.file.FileUtil;
import com.fennelin.util.file.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public final class ImageSaver {

	public static boolean saveImage(Context ctx, File imgFile, String imgName, String saveDir) {
		boolean flag = true;
		ContentResolver cr = ctx.getContentResolver();

		File out = null;

		if (StorageUtil.isExternalStorageMounted()) {
			try {
				String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + saveDir;
				File fileDir = new File(dir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				final String realImgName = imgName + ".jpg";

				out = new File(fileDir, realImgName);
				// An existing file of the same name is reused as the copy target, not renamed.
				if (!out.exists()) {
					out.createNewFile();
				}

				FileUtil.copyFile(imgFile, out);
				ContentValues values = new ContentValues();
				values.put(Images.Media.DATA, out.getAbsolutePath());
				values.put(Images.Media.TITLE, "无敌锁屏壁纸[" + out.getName() + "]");
				values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(Images.Media.DESCRIPTION, "无敌锁屏壁纸");
				values.put(Images.Media.MIME_TYPE, "image/jpeg");
				// The DATA column carries the absolute path so the media entry points at the
				// copied file.
				cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			} catch (Exception e) {
				e.printStackTrace();
				if (out != null) {
					out.delete();
				}
				flag = false;
			}
		} else {
			try {
				String dir = ctx.getFilesDir().getAbsolutePath() + File.separator + saveDir;
				File fileDir = new File(dir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				final String realImgName = imgName + ".jpg";

				out = new File(fileDir, realImgName);
				if (!out.exists()) {
					out.createNewFile();
				}

				FileUtil.copyFile(imgFile, out);
			} catch (Exception e) {
				e.printStackTrace();
				if (out != null) {
					out.delete();
				}
				flag = false;
			}
		}
		return flag;
	}
	

	
	public static byte[] compressImage(Context ctx , Uri uri , Bitmap.CompressFormat format , int reqWidth , int reqHeight){
		Bitmap bitmap = null;
		ByteArrayOutputStream output = null;
		byte[] result = null;
		
		try {
			bitmap = ExifBitmapLoader.getInstance(ctx).decodeBitmap(uri, reqWidth, reqHeight);
			
			if (bitmap != null) {
				output = new ByteArrayOutputStream();
				bitmap.compress(format, 100, output);
				result = output.toByteArray();
				int options = 100;
				while (true) {
					// Quality drops by 10 from 100 while the output exceeds 100 KiB, stopping at
					// 10 at the latest, so there are at most nine re-encodes. Integer division
					// lets up to 103423 bytes pass. Formats such as PNG ignore quality, so the
					// loop can end at 10 still oversize.
					if (result.length / 1024 > 100) {
						output.reset(); 
						options -= 10; 
						bitmap.compress(format, options, output);
						result = output.toByteArray();
						if (options <= 10) {
							break;
						}
					} else {
						break;
					}
				}
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
				
			}else{
				// An undecodable Uri yields an empty array rather than null, as does a missing
				// file below.
				result = new byte[0];
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = new byte[0];
		}
		
		return result;
	}
}
