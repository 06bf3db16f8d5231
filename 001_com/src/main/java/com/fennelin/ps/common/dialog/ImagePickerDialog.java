/*
 * Offers a choice between taking a photo and picking one from the gallery, builds the matching
 * intent and passes it to the ImagePickerListener. Whatever is tapped, the dialog is dismissed
 * afterwards. Unlike the base dialog, it can be cancelled by the back key or an outside touch.
 */
package com.fennelin.ps.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * 选择图片对话框
 * 
 */
public final class ImagePickerDialog extends DialogBuilder {

	private boolean showExtraOptions; // 显示多选
	private ImagePickerListener pickerListener; // 回调

	public ImagePickerDialog(Context context, ImagePickerListener pickerListener) {
		super(context);
		this.pickerListener = pickerListener;
	}

	@Override
	protected final View createContentView() {
		View dialogLayout = inflateLayout(R.layout.add_photo);
		// 拍照
		findViewInLayout(R.id.take).setOnClickListener(this);
		// 从相册选择
		findViewInLayout(R.id.album).setOnClickListener(this);
		// 多选
		if (!showExtraOptions) {
			findViewInLayout(R.id.line).setVisibility(View.GONE);
			findViewInLayout(R.id.multi_album).setVisibility(View.GONE);
		} else {
			findViewInLayout(R.id.multi_album).setOnClickListener(this);
		}
		return dialogLayout;
	}

	@Override
	public final ScreenWidthDialog show2() {
		ScreenWidthDialog dialog = buildDialog();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 隐藏多选部分
	 */
	public final void hideExtraOptions() {
		showExtraOptions = false;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId(); // 事件
		if (id == R.id.take) {
			// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用摄像头
			// The file is named after the current millisecond. A null result is treated as no SD
			// card, and no intent is passed on.
			File imageFile = FileUtils.getFavoriteImageFile(System.currentTimeMillis() + "");
			if (imageFile == null) {
                Toast.makeText(context, "没有sd卡，暂时不能拍照", Toast.LENGTH_SHORT).show();
			} else {
                Logger.log("JRSEN", "拍照文件"+imageFile.getAbsolutePath());
				Uri cameraUri = Uri.fromFile(imageFile); // 拍照获取的图片
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				pickerListener.onCameraIntent(intent, cameraUri);
			}
		} else if (id == R.id.album) {
			// 从相册选取
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			pickerListener.onGalleryIntent(intent);
		}
		// Runs for every tap, including the failed camera case, so the dialog always closes.
		super.onClick(v);
	}

}
