/*
 * Lets the user take a photo or pick one from the gallery, crops it to a set size, and saves the
 * result as the user's icon. The extra "user_def_div_code" picks the source, and initContent
 * launches that source only on first creation. onActivityResult then runs the steps in order:
 * request 0 (camera) or 1 (gallery) goes to startCrop, which launches CropImageAct as request 2.
 * Request 2 reloads the crop output with downsampling and writes it back. takePhotoFile is the
 * state shared across these steps and survives recreation through onSaveInstanceState.
 */
package com.fennelin.ps.lockscreen.ui.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.fennelin.image.crop.CropImageAct;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * 用户头像选取
 */
public class CropUserIconDIYActivity extends BaseActivity {

	private static final String TAG2 = CropUserIconDIYActivity.class.getSimpleName();
	/**
	 * Destination path for the cropped icon, from the "photo_diy_path" extra; startCrop turns it
	 * into cropOutputFile.
	 */
	private String photoPath;
	private File cropOutputFile;
	/**
	 * Camera output file; after recreation it is rebuilt from the "takePhotoFile" key written in
	 * onSaveInstanceState.
	 */
	private File takePhotoFile;
	private int cropWidth, cropHeight;

//	0:相机拍照  1：从相册选择
	@Override
	public final void initContent(Bundle bundle) {
		Bundle bundle2 = getIntent().getExtras();
		photoPath = bundle2.getString("photo_diy_path");
		int cropType = bundle2.getInt("user_def_div_code", 1);
		// Both defaults read the same dimension resource, so without the size extras the crop is
		// square.
		cropWidth = bundle2.getInt("crop_icon_width", getResources().getDimensionPixelSize(R.dimen.crop_default_icon_width));
		cropHeight = bundle2.getInt("crop_icon_height", getResources().getDimensionPixelSize(R.dimen.crop_default_icon_width));
		// With a saved bundle the activity is being recreated, so the capture is not launched
		// again; the pending result still arrives for request 0.
		if (cropType == 0) {
			if (bundle != null)
				takePhotoFile = new File(bundle.getString("takePhotoFile"));
			else
				takePhotoFile = FileUtils.getFavoriteImageFile(System.currentTimeMillis() + "");
			if (takePhotoFile == null) {
				showToast(R.string.select_img_error);
				finish();
				return;
			}
			if (bundle == null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
				startActivityForResult(intent, 0);
			}
		} else if (cropType == 1&&bundle == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(Intent.createChooser(intent, getString(R.string.select_icon)), 1);
		}
		Logger.debug(TAG2, "imgWidth : " + cropWidth + " ; imgHeight : " + cropHeight);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_diy_adjust_user_icon;
	}

	@Override
	public final void handleBack() {
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data)
			Log.e("CropUserIconDIYActivity", "requestCode : " + requestCode + " ; data : " + data.toString());
		switch (resultCode) {
		// Any result other than RESULT_OK skips all handling and just closes the activity.
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				Logger.debug("DEVTAG", "从照相机获取图片");
				// Returning skips handleBack, so the activity stays open until the crop result
				// (request 2) arrives.
				startCrop(Uri.fromFile(takePhotoFile));
				return;
			case 1:
				Logger.debug("DEVTAG", "从相册获取图片");
				Uri uri = data.getData();
				startCrop(uri);
				// A null uri makes startCrop show an error, and control falls through to
				// handleBack.
				if (uri != null)
					return;
				break;
			case 2:
				// Request 2 means the crop finished, so the camera temp file is deleted; for
				// gallery picks takePhotoFile is null and deleteFile ignores it.
				deleteFile(takePhotoFile);
				if (cropOutputFile == null)
					break;
				Bitmap bitmap = null;
				try {
					String path = cropOutputFile.getAbsolutePath();
					Logger.debug("DEVTAG", "头像原图:" + path);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// This first decode reads only the size into opts, without allocating pixels.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, opts);
					opts.inJustDecodeBounds = false;
					int w = opts.outWidth;
					int h = opts.outHeight;
					// Example: a 600x900 image with a 200x200 crop gives widthScale round(3.0)=3
					// and heightScale round(4.5)=5; both exceed 2, so inSampleSize becomes 5.
					int widthScale = Math.round((float) w / cropWidth);
					int heightScale = Math.round((float) h / cropHeight);
					opts.inSampleSize = 1;
					Logger.debug("用户头像  原始图片[outWidth="+w+",widthRatio="+widthScale+";outHeight="+h+",heightRatio="+heightScale+"]");
					// If either ratio is 2 or less, the image is decoded at full size
					// (inSampleSize 1).
					if (widthScale > 2 && heightScale > 2) {
						opts.inSampleSize = (widthScale > heightScale?widthScale:heightScale);
					}
					bitmap = BitmapFactory.decodeFile(path, opts);
					// The decoded bitmap overwrites the crop output at quality 100.
					FileUtil.saveBitmap(bitmap, cropOutputFile, 100);
					Logger.debug("用户头像   压缩后  图片大小 w="+bitmap.getWidth()+",h="+bitmap.getHeight());
				} catch (Exception e) {
					e.printStackTrace();
					deleteFile(cropOutputFile);
					deleteFile(takePhotoFile);
				}
				if (bitmap == null) {
					showMessage("获取头像失败");
					break;
				}
				break;
			}
		}
		// Every result path that does not start the crop, including cancel, ends the activity.
		handleBack();
	}

    //裁剪头像
	private void startCrop(Uri uri) {
		if (uri == null) {
			showMessage("图片获取失败");
			return;
		} else {
			cropOutputFile = new File(photoPath);
			if (cropOutputFile == null) {
				showToast(R.string.select_img_error);
				return;
			}
			// The crop size goes in as CROP_X/CROP_Y with quality 70, and the output is written to
			// cropOutputFile via EXTRA_OUTPUT.
			Intent intent = new Intent(CropUserIconDIYActivity.this, CropImageAct.class);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("CROP_X", cropWidth);
			intent.putExtra("CROP_Y", cropHeight);
			intent.putExtra("IMAGE_QULITY", 70);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is saved only when a camera file exists, which matches the bundle read in
		// initContent's camera branch.
		if (takePhotoFile != null) {
			outState.putString("takePhotoFile", takePhotoFile.getAbsolutePath());
		}
	}

	/**
	 * Null and missing files are skipped, so callers may pass either temp file without checking.
	 */
	private static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
