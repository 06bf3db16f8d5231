/*
 * Runs a crop screen. onCreate reads the aspect ratio, output format, quality and resize flag from
 * the launching Intent, then resolves the Intent's data Uri to a file path. It decodes that image,
 * downsampled through ImageDecoder when resizing, and hands it to cropView. Cancel and back report
 * RESULT_CANCELED, while confirm starts SaveCropTask, which reads cropView, outputFormat and
 * quality from this activity and sets the result. A missing Uri or an unresolvable path ends the
 * activity before the button listeners are attached.
 */
package com.fennelin.image.crop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.fennelin.image.R;
import com.fennelin.image.crop.library.CropImageView;
import com.fennelin.image.decode.ImageDecoder;
import com.fennelin.image.decode.UriUtils;

import java.io.File;

@SuppressLint("NewApi")
public class CropImageAct extends FragmentActivity implements OnClickListener {
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_cancel) {
			returnCancelled();
			finish();
		} else if (view.getId() == R.id.btn_confirm) {
			new SaveCropTask(this).execute();
		}
	}

	private void returnCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		returnCancelled();
	}

	CropImageView cropView;
	Bitmap bitmap;
	int outputFormat;
	int quality;

	@Override
	public void onCreate (Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_act_crop_image);
		cropView = (CropImageView) findViewById(R.id.CropImageView);
		int crop_x = getIntent().getIntExtra("CROP_X", 0);
		int crop_y = getIntent().getIntExtra("CROP_Y", 0);
		outputFormat = getIntent().getIntExtra("IMAGE_FORMAT", 1);
		quality = getIntent().getIntExtra("IMAGE_QULITY", 100);
		// A ratio is applied only when CROP_X and CROP_Y are both non-zero, and the overlay is
		// re-initialised so that the new ratio is drawn.
		if (crop_x != 0 && crop_y != 0) {
			cropView.setAspectRatio(crop_x, crop_y);
			cropView.updateCropOverlay();
		}
		resize = getIntent().getBooleanExtra("resize", true);
		Uri m = getIntent().getData();
		String TAG = "CropTrace";
		Log.v(TAG, m == null ? " URI 是空的 " : " 查看大图URI路径 " + UriUtils.getPathFromUri(m, this.getApplicationContext()));
		if (m == null) {
			Toast.makeText(this, "必须传递图片uri", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// 找到图片路径
		String path = UriUtils.getPathFromUri(m, this.getApplicationContext());
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		File file = new File(path);
		// A file larger than maxSize (1048576 bytes) forces the downsampled path even when the
		// caller passed resize=false; for example, a 3 MB file always goes through ImageDecoder.
		if (file.isFile() && file.length() > maxSize) {
			Log.v("CropImageAct", "图片大于1M强制进行压缩");
			resize = true;
		}
		try {
			Rect rect = new Rect();
			Window window = getWindow();
			// The top of the visible frame is taken as the status bar height, which ImageDecoder
			// subtracts from the screen height when it fits the image.
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;
			Bitmap bitmap;
			if (!resize) {
				bitmap = BitmapFactory.decodeFile(path);
			} else {
				bitmap = ImageDecoder.getInstance(getApplicationContext()).loadBitmap(m, statusBarHeight);
			}
			cropView.setBitmap(bitmap);
			// aspect_adjust replaces any CROP_X/CROP_Y ratio with a square one sized to the
			// shorter side, so 800x600 gives 600:600. Any exception in this block is only printed,
			// and the view is left as it was.
			if (getIntent().getExtras().getBoolean("aspect_adjust", false)) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				width = (width >= height ? height : width);
				cropView.setAspectRatio(width, width);
				cropView.updateCropOverlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}
	
	private final long maxSize = 1048576L;//1M
	private boolean resize;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
}
