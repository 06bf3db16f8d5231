/*
 * Decodes an image from a content Uri into a bitmap, optionally bounded by a requested width and
 * height. With both requested sides zero it decodes once at full size in RGB_565. Otherwise
 * decodeSampled first reads only the bounds and uses computeTargetSize to fit the requested box
 * while keeping the source aspect ratio. It then picks a power-of-two sample size with
 * calculateSampleSize, decodes again, and rescales only when the sampled bitmap is still larger
 * than the target.
 */
package com.fennelin.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fennelin.util.file.IoUtils;

import java.io.InputStream;

public final class BitmapDecoder {

	/**
	 * Returns the target for one side. When both targets are 0 it is the source side; when only
	 * this one is 0 it is derived proportionally from the other; otherwise this target is shrunk
	 * so the other side fits. Example: source 4000x3000 with targets 1000x500 gives ratio 0.75,
	 * and 1000*0.75=750 > 500, so the width becomes 666.
	 */
	private static int computeTargetSize(int myTarget, int otherTarget, int srcMySide, 
			                             int srcOtherSide) {
		if (myTarget == 0 && otherTarget == 0) {
			myTarget = srcMySide;
		} else if (myTarget == 0) {
			myTarget = (int) ((double) otherTarget / srcOtherSide * srcMySide);
		} else if (otherTarget != 0) {
			double ratio = (double) srcOtherSide / srcMySide;
			if (myTarget * ratio > otherTarget) {
				myTarget = (int) ((double) otherTarget / ratio);
			}
		}
		return myTarget;
	}

	public static Bitmap decodeSampled(Context ctx, Uri uri, int reqWidth, 
			                           int reqHeight) {
		Bitmap bitmap = null, scaledBitmap = null;
		final boolean downScaleBySize = (reqWidth != 0 || reqHeight != 0);
		if (!downScaleBySize) {
			InputStream in = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				in = ctx.getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(in);
			}
			return bitmap;
		}

		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			IoUtils.closeQuietly(in);

			final int targetWidth = computeTargetSize(reqWidth, reqHeight, options.outWidth, options.outHeight);
			final int targetHeight = computeTargetSize(reqHeight, reqWidth, options.outHeight, options.outWidth);
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateSampleSize(options.outWidth,
					options.outHeight, targetWidth, targetHeight);

			in = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);

			if (bitmap == null || bitmap.getWidth() <= targetWidth && bitmap.getHeight() <= targetHeight) {
				return bitmap;
			}
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,
					true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IoUtils.closeQuietly(in);
		}
		try {
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scaledBitmap;
	}

	private static int calculateSampleSize(int width, int height, int maxWidth, int maxHeight) {
		double currentRatio = Math.min((double) width / maxWidth, (double) height / maxHeight);
		float sampleSize = 1;
		// Doubles while the doubled value stays within the smaller ratio. Example: ratios
		// 4000/666≈6.0 and 3000/500=6.0 give 1, 2, 4, then stop because 8 > 6.
		while (sampleSize * 2 <= currentRatio) {
			sampleSize *= 2;
		}
		return (int) sampleSize;
	}
}
