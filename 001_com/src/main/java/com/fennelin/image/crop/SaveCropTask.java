/*
 * Saves the current crop of a CropImageAct off the main thread and returns it as the activity
 * result. onPreExecute shows a progress dialog that cannot be cancelled, and doInBackground crops
 * the image and compresses it to a file. onPostExecute dismisses the dialog, sets RESULT_OK with
 * the file Uri or RESULT_CANCELED with null data, and finishes the activity.
 */
package com.fennelin.image.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.fennelin.image.decode.UriUtils;

import java.io.File;
import java.io.FileOutputStream;

final class SaveCropTask extends AsyncTask<Object, Object, Object> {
	
	final CropImageAct activity;
	
	SaveCropTask(final CropImageAct cropImageActivity) {
		super();
		activity = cropImageActivity;
	}
	
	private Uri saveImage() {
		Intent intent = activity.getIntent();
		String fp;
		// The target is the caller's MediaStore.EXTRA_OUTPUT Uri when one is given; otherwise the
		// crop is written over the source image's own path.
		Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (out == null) {
			fp = UriUtils.getPathFromUri(intent.getData(), activity);
		} else {
			fp = UriUtils.getPathFromUri(out, activity);
		}
		File file = new File(fp);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream stream;
		try {
			Bitmap croppedImage = activity.cropView.getCroppedImage();
			stream = new FileOutputStream(file);
			// format 0 means PNG, anything else JPEG
			boolean written = croppedImage.compress((activity.outputFormat == 0) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 
					activity.quality, stream);
			stream.flush();
			stream.close();
			// A failed compress, or any exception, returns null, which onPostExecute turns into
			// RESULT_CANCELED.
			if (!written) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return Uri.fromFile(file);
	}

	ProgressDialog progressDialog;
	
	@Override
	protected final Object doInBackground(final Object[] objectArray) {
		return saveImage();
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		Uri output = (Uri) result;
		try {
			// Any exception from dismissing the dialog is caught so that the result is still set
			// and the activity still finishes.
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("CropTrace", " Crop Image Save File Path " + (output == null ? "null" : output.getPath()));
		activity.setResult(output == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(output));
		activity.finish();
	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "", "图片保存中,请稍候...",
				true, false);
	}
}
