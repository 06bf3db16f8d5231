/*
 * Runs the platform crop action on a file path, with a crop box that has the screen's aspect ratio
 * and writes to a new file. When the crop returns OK, it copies the result into the pictures
 * directory, stores an image record, posts it as an action-1 event, and then either fetches the
 * image by its id or sends the cropped file through fetchImages. The activity finishes after any
 * result, so it lives only for the crop round trip. cropOutput, imageId and topicId carry state
 * from initContent to onActivityResult.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse.OneImgUploadResponse;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.screen.ScreenSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CutImgAct extends BaseActivity {
    private File cropOutput;
    private String imageId;
    private int topicId;

    /**
     * 启动裁切页面
     *
     * @param path 待裁切图片的路径
     */
    public static void start(Context context, String path) {
        // Request code 1 is the only one onActivityResult handles. The empty IMAGE_ID sends the
        // result down the fetchImages branch.
        Intent intent = new Intent(context, CutImgAct.class);
        intent.putExtra("filePath", path);
        intent.putExtra("requestCode", 1);
        intent.putExtra("IMAGE_ID", "");
        intent.putExtra("TOPIC_ID", 0);
        context.startActivity(intent);
    }

    /**
     * 将裁切结果复制到图片目录并写入图片记录
     *
     * @param sourceFile 裁切结果文件
     * @return 新图片，失败时为null
     */
    private static OneImg createImage(File sourceFile, Context context) {
        try {
            File parent = StorageUtil.getPicturesDir(context);
            // The file name is the current time in milliseconds, with no extension.
            File dest = new File(parent, "" + System.currentTimeMillis());
            dest.createNewFile();
            // The destination is passed first and the source second.
            FileUtils.copyFile(dest, sourceFile);
            OneImg oneImg = new OneImg();
            oneImg.file = dest.getAbsolutePath();
            oneImg.downloadState = ImageDao.STATE_DOWNLOADED;
            // The record id is whatever insertImg returns. The file path and download state must
            // be set before the insert.
            oneImg.id = ImageManager.getInstance().newImageDao().insertImg(oneImg, "");
            return oneImg;
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException returns null, which the caller reports as a failure.
            return null;
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Intent extras are required here; start supplies all four keys.
        String filePath = bundle.getString("filePath");

        int requestCode = bundle.getInt("requestCode");
        imageId = bundle.getString("IMAGE_ID");
        topicId = bundle.getInt("TOPIC_ID");
        // 调用系统裁切图片
        Uri mImageCaptureUri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        intent.putExtra("crop", "true");

        // Screen dimensions used as the aspect values give the crop box the screen's shape. For
        // example, 1080 by 1920 gives a 9:16 box.
        intent.putExtra("aspectX", ScreenSize.screenWidth);
        intent.putExtra("aspectY", ScreenSize.screenHeight);

        // With return-data off, the crop writes to the output file instead of returning a bitmap
        // in the intent. The file is kept in cropOutput so onActivityResult can read it back.
        intent.putExtra("return-data", false);
        cropOutput = FileUtils.createImageFile(this, "shareImg", "img");

        intent.putExtra("output", Uri.fromFile(cropOutput));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, requestCode);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A null result intent counts as no crop, even with RESULT_OK.
                    if (data == null) break;
                    OneImg newImg = createImage(cropOutput, this);
                    if (newImg != null) {
                        showMessage("设为锁屏成功");
                        Event event = new Event(1, newImg);
                        LocalEventBus.getInstance().post(event);
                        // A non-empty id fetches that image for the given topic. Otherwise the
                        // single cropped path is passed on with a one-entry results map that is
                        // shared with the callback.
                        if (!TextUtils.isEmpty(imageId)) {
                            ImageManager.getInstance().fetchImage(imageId, topicId);
                        } else {
                            String path = cropOutput.getAbsolutePath();
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(path);

                            HashMap<String, OneImgUploadResponse> results = new HashMap<>(1);
                            UploadResultCallback callback = new UploadResultCallback(results, path);
                            ImageManager.getInstance().fetchImages(paths, results, callback);
                        }
                    } else showMessage("设为锁屏失败");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // finish runs for every result code and branch.
        finish();
    }

}
