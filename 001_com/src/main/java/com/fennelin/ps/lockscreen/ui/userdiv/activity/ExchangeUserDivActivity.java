/*
 * Lets the user take or pick a photo, position it in a preview by dragging and pinching, then cut
 * an oval out of the part under a fixed guide frame and save it as a PNG. initContent starts the
 * camera or gallery from an intent code. onActivityResult decodes the returned image into the
 * preview. The complete button maps the guide frame into crop coordinates, checks that the picture
 * covers it, masks it to an oval and writes it over the same external-storage file the camera
 * wrote to. The mode field remembers the last source so the retake button reuses it.
 */
package com.fennelin.ps.lockscreen.ui.userdiv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennelin.image.util.BitmapHelper;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户自定义头像剪切页
 */
public class ExchangeUserDivActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Theme English name plus ".png"; the camera writes its photo under this name in the external
     * storage root, and the final oval crop is written to the same file, replacing the photo.
     */
    private String fileName;
    /**
     * Screen size in pixels, used to centre the target drawable when mapping the guide frame to
     * crop coordinates.
     */
    private DisplayMetrics metrics;
    private ImageView previewView;
    private ImageView targetView;

    private Rect guideRect;//取景框的大小
    private Rect cropRect;//剪切框的大小
    /**
     * Oval bounds at the origin with the guide frame's size. It is both the mask drawn into the
     * output bitmap and the destination rectangle for the cropped pixels, so the copy is not
     * scaled.
     */
    private RectF ovalRect;
    private int mode = 0;    // =0时，为拍照 =1时，为从图库中读取照片

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Without a theme there is no file name, so nothing is set up and nothing is launched.
        ThemeEntity themeEntity = ThemeManager.getFirstTheme();
        if (null == themeEntity) {
            return;
        }
        // 0 starts the camera and 1 the gallery; any other value launches nothing.
        int ud = getIntent().getExtras().getInt("user_def_div_code", 0);
        previewView = (ImageView) findViewById(R.id.user_def_head_img);
        targetView = (ImageView) findViewById(R.id.user_def_preview_target);
        fileName = themeEntity.enName + ".png";
        findViewById(R.id.user_def_take_photo_btn).setOnClickListener(this);
        findViewById(R.id.user_def_complete_btn).setOnClickListener(this);
        //取景框的大小位置
        metrics = getResources().getDisplayMetrics();
        cropRect = new Rect();
        // Built as left, top, right, bottom from four dimension resources, in screen pixels.
        guideRect = new Rect(getResources().getDimensionPixelSize(R.dimen.user_div_pre_len),
                getResources().getDimensionPixelSize(R.dimen.user_def_edit_up),
                getResources().getDimensionPixelSize(R.dimen.user_div_pre_len_lr),
                getResources().getDimensionPixelSize(R.dimen.user_div_pre_len_tb));
        ovalRect = new RectF(0, 0, guideRect.width(), guideRect.height());
        // Launching only on a fresh start keeps a recreated activity from opening the camera or
        // gallery again.
        if (savedInstanceState == null) {
            if (ud == 0)
                takePhoto();
            else if (ud == 1)
                pickFromGallery();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_exchange_user_div;
    }

    @Override
    public final void handleBack() {
        finish();
        overridePendingTransition(0, R.anim.red_alert_dialog_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick closes the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://拍照
                    //默认存放在SD卡根目录
                    Uri imageUri = Uri
                            .fromFile(new File(Environment.getExternalStorageDirectory()
                                    + "/" + fileName));
                    // The result intent may carry no image when EXTRA_OUTPUT was given, so the
                    // photo is read back from the file takePhoto named; true asks for rotation
                    // handling.
                    loadBitmap(imageUri, true);
                    break;
                case 1:
                    // A gallery pick returns the chosen content URI in the intent data.
                    loadBitmap(data.getData(), false);
                    break;
            }
        } else {
            handleBack();
        }
    }

    /**
     * Decodes the image for the preview. Only camera photos are turned upright, using the rotation
     * BitmapHelper.readPictureDegree reports for the file path, while gallery images are shown as
     * decoded. A failed decode leaves the preview empty.
     */
    private void loadBitmap(Uri imageUri, boolean isTakePhoto) {
        Bitmap bitmap = null;
        if (isTakePhoto) {
            bitmap = BitmapHelper.decodeBitmap(this, imageUri);
            String path = imageUri.getPath();
            if (bitmap != null && !bitmap.isRecycled()) {
                int digree = BitmapHelper.readPictureDegree(path);
                if (digree != 0) {
                    Matrix m = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    m.setRotate(digree); // 旋转angle度
                    // Rotated, filtered copy, e.g. 90 degrees turns 4000x3000 into 3000x4000; the
                    // original is recycled before the copy replaces it, to free its pixel memory.
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                        System.gc();
                    }
                    bitmap = bitmap2;
                }
            } else {
                bitmap = null;
            }
        } else {
            bitmap = BitmapHelper.decodeBitmap(this, imageUri);
        }
        previewView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.user_def_complete_btn) {
                final Rect dr = targetView.getDrawable().getBounds();
                final int drawableHeight = dr.height();
                final int drawableWidth = dr.width();
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;
                // Half the size difference between the target drawable and the screen, treating
                // the target as centred. E.g. a 1080x2000 drawable on a 1080x1920 screen gives
                // offsets 0 and 40, so a guide top of 300 becomes a crop top of 260.
                float offsetY = (drawableHeight - screenHeight) / 2f;
                int cropHeightPixelsOffset = (int) offsetY;
                float offsetX = (drawableWidth - screenWidth) / 2f;
                int cropWidthPixelsOffset = (int) offsetX;

                // The crop rectangle is the guide frame shifted by those offsets, so it keeps the
                // guide frame's size.
                cropRect.left = guideRect.left - cropWidthPixelsOffset;
                cropRect.right = guideRect.right - cropWidthPixelsOffset;
                cropRect.top = guideRect.top - cropHeightPixelsOffset;
                cropRect.bottom = guideRect.bottom - cropHeightPixelsOffset;

                /**
                 * 平移，旋转，缩放矩阵
                 */
                Matrix m = previewView.getImageMatrix();
                final Rect dw = previewView.getDrawable().getBounds();
                // Entries 2 and 5 are the x and y translation and 0 and 4 the x and y scale, so
                // previewRect is where the scaled picture lies in the view. E.g. a 1000x800 image
                // at scale 1.5 moved by (-100, 50) spans (-100, 50) to (1400, 1250). This reading
                // holds only while the matrix has no rotation or skew.
                float[] values = new float[9];
                m.getValues(values);
                Rect previewRect = new Rect();
                previewRect.left = (int) values[2];
                previewRect.top = (int) values[5];
                previewRect.right = (int) (previewRect.left + dw.width() * values[0]);
                previewRect.bottom = (int) (previewRect.top + dw.height() * values[4]);
                // Cropping goes ahead only when the picture covers the whole crop area, so the
                // output takes no pixels from outside the image.
                if (previewRect.contains(cropRect)) {
                    previewView.setDrawingCacheEnabled(true);
                    // Snapshot of the preview as drawn, with drag and zoom already applied, so
                    // cropRect can be copied straight from it.
                    Bitmap resultBmp = previewView.getDrawingCache();
                    Bitmap dest = Bitmap.createBitmap(cropRect.width(), cropRect.height(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(dest);
                    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setColor(Color.RED);
                    mPaint.setDither(true);
                    mPaint.setFilterBitmap(true);
                    // The opaque red oval is only a mask: with SRC_IN the bitmap's pixels are kept
                    // where the oval was drawn and its colour is replaced, leaving the corners
                    // transparent.
                    canvas.drawOval(ovalRect, mPaint);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(resultBmp, cropRect, ovalRect, mPaint);
                    // The cache is switched off only after its pixels have been drawn into dest.
                    previewView.setDrawingCacheEnabled(false);
                    binaryImage(dest);
                    handleBack();
                } else {
                    Toast.makeText(this, "双指捏合或拖拽，可将图片完整覆盖到取景框", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.user_def_take_photo_btn) {
                // Retake repeats whichever source was used last.
                if (mode == 0)
                    takePhoto();
                else
                    pickFromGallery();
            }
        } catch (Exception e) {
            // Any failure while cropping or launching is reported with a short message rather than
            // ending the page.
            e.printStackTrace();
            showMessage("出现点小错误~");
        }
    }

    /** 调用相机拍照 */
    private void takePhoto() {
        // Recorded so that retake reopens the camera.
        mode = 0;
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //默认存放在SD卡根目录
        Uri imageUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), fileName));
        // The camera writes the full-size photo to this file; request code 0 selects the camera
        // branch in onActivityResult.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, 0);
    }

    /** 从本地相册读取 */
    private void pickFromGallery() {
        // Recorded so that retake reopens the gallery; request code 1 below routes the result to
        // the gallery branch.
        mode = 1;
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(getImage, 1);
    }

    /**
     * Writes the cropped bitmap as a PNG named fileName in the external storage root, overwriting
     * the camera photo of the same name; it writes nothing when storage is not mounted.
     */
    private void binaryImage(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String name = fileName;

        final String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                // The stream is flushed only when compression reports success.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                    out.flush();
            }
        } catch (FileNotFoundException ex) {
            // A partly written file is deleted when writing fails.
            file.delete();
            ex.printStackTrace();
        } catch (IOException ex) {
            file.delete();
            ex.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
