/*
 * Reads bounds first, derives inSampleSize from rounded size ratios and decodes again. It then
 * asks readExifRotation(Uri) for 0, 90, 180 or 270 degrees and, when that is non-zero, swaps the
 * decoded bitmap for a rotated copy. getInstance hands out one shared loader holding the
 * application context.
 */
package com.fennelin.util.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.fennelin.util.file.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a content Uri as a downsampled bitmap and turns it upright according to the EXIF
 * orientation read from the Uri's content.
 */
public final class ExifBitmapLoader{
	
	private Context context = null;
	
	private ExifBitmapLoader(Context context){
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	private static int readExifRotation(String filePath) {
		int rotate = 0;
		ExifInterface ef;
		try {
			ef = new ExifInterface(filePath);
			rotate = rotationOf(ef);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Only the three rotate orientations map to degrees. A missing tag defaults to
	 * ORIENTATION_NORMAL, and flipped or transposed values also give 0.
	 */
	private static int rotationOf(ExifInterface ef) {
		int rotate = 0;
		switch (ef.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
		}
		return rotate;
	}
	
	@SuppressLint("NewApi")
	private int readExifRotation(Uri uri) {
		// Below API 24 ExifInterface has no InputStream constructor, so the path-based overload is
		// used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return readExifRotation(uri.getPath());
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return rotationOf(new ExifInterface(in));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(in);
		}
		return 0;
	}
	
	private static ExifBitmapLoader instance = null;
	
	/**
	 * Only the first call's context is used, reduced to its application context; later calls
	 * ignore their argument.
	 */
	public static ExifBitmapLoader getInstance(Context context){
		if(instance==null){
			synchronized (ExifBitmapLoader.class) {
				instance = new ExifBitmapLoader(context.getApplicationContext());
			}
		}
		return instance;
	}
	
	
	public final Bitmap decodeBitmap(Uri uri , int reqWidth , int reqHeight) throws FileNotFoundException{
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            IoUtils.closeQuietly(in);
        }
        
        int height = options.outHeight;  
        int width = options.outWidth;  
        int inSampleSize = 1;  
        // Sampling starts only when a side exceeds its request, and the smaller rounded ratio
        // keeps both decoded sides near or above the request. Example: 4000x3000 requested as
        // 1000x1000 gives ratios 3 and 4, so inSampleSize is 3.
        if (height > reqHeight || width > reqWidth) {  
            final int heightRatio = Math.round((float) height / (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
        }  

        // 第二次解析将inJustDecodeBounds设置为false，来获取图片  
        options.inSampleSize = inSampleSize;  
        options.inJustDecodeBounds = false; 
        
        Bitmap bitmap;
        in = context.getContentResolver().openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            IoUtils.closeQuietly(in);
        }
        
        // EXIF is read from the Uri's stream; before API 24 it is read from uri.getPath() as a file
        // path, which only names a real file for file-scheme Uris; otherwise rotation stays 0.
        int exifRotation = readExifRotation(uri);

		if (exifRotation != 0) {
			// 调整方向  
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(exifRotation);
				// The rotated copy is built from bitmap first; only afterwards is the source
				// recycled.
				Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
				bitmap = adjustedBitmap;
			}
		}
        
        return bitmap;  
	}
}
