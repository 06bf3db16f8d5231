/*
 * Picks a background image from the gallery, decodes it at roughly screen size, and saves it to
 * the path given in the "photo_diy_path" extra. The picker is launched only on first creation.
 * Every result, whether success, failure or cancel, ends with handleBack closing the activity.
 */
package com.fennelin.ps.lockscreen.ui.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.image.BitmapDecoder;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 *  选择图片
 */
public class SelectedBGPhotoDIYActivity extends BaseActivity {

	private static final String TAG3 = SelectedBGPhotoDIYActivity.class.getSimpleName();
	private String photoPath;

	@Override
	public final void initContent(Bundle bundle) {
		// getExtras() is dereferenced directly, so callers must supply the extras bundle.
		photoPath = getIntent().getExtras().getString("photo_diy_path");
		if (bundle == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_diy_photo;
	}

	@Override
	public final void handleBack() {
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getData() != null)
			Logger.debug(TAG3, "resultCode : " + resultCode + " url :" + data.getData().toString());
		switch (resultCode) {
		// -1 is Activity.RESULT_OK; any other code skips straight to handleBack.
		case -1:
			switch (requestCode) {
			case 1:
				if (data != null && data.getData() != null) {
					Uri url = data.getData();
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					// BitmapDecoder samples the image against the display width and height in
					// pixels, so a large photo is not decoded at full size.
					Bitmap bitmap = BitmapDecoder.decodeSampled(this, url, metrics.widthPixels, metrics.heightPixels);
					// The saved file at photoPath is overwritten at quality 100.
					FileUtil.saveBitmap(bitmap, new File(photoPath), 100);
				} else {
					showMessage("选择背景失败");
				}
				break;
			}
		}
		handleBack();
	}
}
