/*
 * Loads an image file at a reduced size for on-screen cropping. loadBitmap resolves the Uri to a
 * path, reads only the dimensions, picks a power-of-two sample size and decodes. It then rotates
 * the result by the EXIF orientation and enlarges images that are smaller than the screen area.
 * getInstance keeps one shared decoder whose screen size comes from the first context passed in.
 */
package com.fennelin.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

public final class ImageDecoder {
	private Context context = null;
	private int screenHeight;
	private int screenWidth = 0;
	private static ImageDecoder instance;

	private ImageDecoder(Context context) {
		this.context = context;
		DisplayMetrics metrics = this.context.getResources()
				.getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
	}
	
	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees, and to 0 for normal or other values, a
	 * null path or a read error.
	 */
	public static int getExifRotation(String str){
		int rotation = 0;
		int orientation;
		try {
			if (str != null) {
				orientation = new ExifInterface(str).getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotation = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotation = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotation = 270;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotation;
	}

	
	public static ImageDecoder getInstance(Context context) {
		
		// Later calls return the first instance and ignore their context argument.
		if (instance == null) {
			synchronized (ImageDecoder.class) {
				instance = new ImageDecoder(context);
			}
		}
		return instance;
	}

	public final Bitmap loadBitmap(Uri uri, int statusBarHeight) {
		int sampleSize = 1;
		int width = this.screenWidth;
		int height = this.screenHeight - statusBarHeight;
		String str = UriUtils.getPathFromUri(uri, this.context);
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		op.inPurgeable = true;
		op.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(str, op);
		int m = op.outWidth;
		int n = op.outHeight;
		
		// halve the sample size until either side would drop below 320
		while ((m / 2 >= 320) && (n / 2 >= 320)) {
			m /= 2;
			n /= 2;
			sampleSize *= 2;
		}
		
		BitmapFactory.Options op1 = new BitmapFactory.Options();
		op1.inPurgeable = true;
		op1.inInputShareable = true;
		op1.inSampleSize = sampleSize;
		// The first decode, with inJustDecodeBounds set, returns no pixels and only fills in
		// outWidth and outHeight; this second pass decodes at the chosen sample size.
		bitmap = BitmapFactory.decodeFile(str, op1);
		int rotation = getExifRotation(str);
		if (rotation != 0) {
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				Bitmap result = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
				bitmap = result;
			}
		}

		// Only images smaller than the target area on both sides are enlarged, by the smaller
		// ratio so that they still fit. For example, 500x375 in a 1080x1800 area gives wr 2.16 and
		// hr 4.8, so the result is 1080x810.
		if ((bitmap != null) && (height > bitmap.getHeight()) && (width > bitmap.getWidth())) {
			float hr = height / (float) bitmap.getHeight();
			float wr = width / (float) bitmap.getWidth();
			float max = hr >= wr ? wr : hr;
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (max * bitmap.getWidth()),
					(int) (max * bitmap.getHeight()), true);
		}
		
		return bitmap;
	}
}
