/*
 * Captures a photo into a cache file, sends it to the crop action, then to AddLockImgAct, and
 * returns RESULT_OK once that screen does. The request codes chain 1, then 2, then 4, and a non-OK
 * result at any step just finishes. initContent also arms a click on the content view and a
 * runnable delayed by 2 seconds; the click path calls openCamera, which shows permission guidance.
 * The photo's URI is kept in saved state so results can still be handled after the activity is
 * recreated.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.ui.home.autostart.RomUtils;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.screen.ScreenSize;
import com.fennelin.util.log.Logger;

import java.io.File;

public class TakePicAct extends BaseActivity implements View.OnClickListener {
    /**
     * true between onResume and onPause.
     */
    boolean resumed;
    boolean fromCamera;
    private Uri imageUri;
    private Handler handler = new Handler();
    private boolean cameraStarted;

    /**
     * cameraStarted lets only the first call act, so repeated clicks show the guidance once. A ROM
     * that RomUtils matches gets a dialog with the settings path. Other systems get a short
     * message and the screen closes.
     */
    final void openCamera() {
        if (!cameraStarted) {
            cameraStarted = true;
            if (RomUtils.isXiaomi()) {
                MessageDialogBuilder builder = new MessageDialogBuilder(this);
                String message = "打开失败,请打开设置页面->应用详情(" + LockScreenSetup.appName + ")->权限管理->拍照和录像";
                builder.setTitle("打开相机失败");
                builder.setMessage(message);
                builder.setConfirmListener(new ConfirmClickListener(this, message, builder));
                builder.setCancelListener(new DismissClickListener(this, builder));
                builder.showDialog();
            } else {
                showMessage("打开相机失败，请检查拍照和录像权限");
                finish();
            }
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Only a fresh start launches the camera. After recreation the camera was already
        // launched, so only the URI is restored to handle its result.
        if (savedInstanceState == null) {
            File mCacheImgFile = FileUtils.createPhotoFile(this);
            if (mCacheImgFile == null) finish();
            else {
                try {
                    imageUri = Uri.fromFile(mCacheImgFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to this file, so the result step reads
                    // imageUri instead of the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1);
                    getWindow().getDecorView().findViewById(android.R.id.content).setOnClickListener(this);
                    // 2 * 1000 is 2000 milliseconds.
                    handler.postDelayed(new DelayedStartRunnable(this), 2 * 1000);
                } catch (Exception e) {
                    finish();
                }
            }
        } else imageUri = savedInstanceState.getParcelable("mCacheImgFileStr");
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final void handleBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Logger.log("LOCKSCREEN", "get image from camera " + getClass().getSimpleName());
                    fromCamera = true;

                    // The crop reads and writes the same URI, so the captured file is overwritten
                    // with the cropped image sized to the screen.
                    Uri from = imageUri;
                    Intent cropIntent = new Intent();
                    cropIntent.setAction("com.fennelin.ps.action.image.crop");
                    cropIntent.setDataAndType(from, "image/*");

                    // 设置裁切图片需要的参数
                    cropIntent.putExtra("CROP_X", ScreenSize.screenWidth);
                    cropIntent.putExtra("CROP_Y", ScreenSize.screenHeight);
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, from);

                    startActivityForResult(cropIntent, 2);
                    // 统计
                    StatsReporter.reportEvent(this, "ls_camera");
                    break;
                case 2:
                    // 裁切后直接加入到锁屏图片中
                    Intent it = new Intent(this, AddLockImgAct.class);
                    // This step reads data.getData(), so the crop result has to carry a URI.
                    it.setDataAndType(data.getData(), "image/*");
                    startActivityForResult(it, 4);
                    break;
                case 4:
                    // The OK result from AddLockImgAct is passed on to this activity's caller.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        } else finish();
    }

    @Override
    public void onClick(View v) {
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one initContent reads after recreation.
        outState.putParcelable("mCacheImgFileStr", imageUri);
    }
}
