/*
 * Decodes an image Uri in two passes, first for its size only and then for its pixels at a reduced
 * sample size; it also reads the EXIF rotation for a file path.
 */
package com.fennelin.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.fennelin.image.decode.ImageDecoder;

import java.io.InputStream;

public final class BitmapHelper {

	/**
	 * Decodes the image behind the Uri, sampled down by a power of two while it is still twice the
	 * screen's size or more; it is not turned by its EXIF orientation. Null when it cannot be read.
	 */
	public static Bitmap decodeBitmap(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int sampleSize = 1;
			// Both sides must still reach the screen's size after halving. Example with a
			// 4320x7680 image on a 1080x1920 screen: 2 passes, 4 passes and 8 fails, so the sample
			// size is 4.
			while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
					&& options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			return decode(context, uri, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens a new stream on each call, because the bounds pass has already read the first one.
	 */
	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** The EXIF rotation of the file: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		return ImageDecoder.getExifRotation(path);
	}
}
