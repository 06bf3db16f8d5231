/*
 * Abstract full-screen viewer that decodes the image at the intent's URI into a zoomable PhotoView
 * and routes taps and button clicks. Subclasses only decide what the redact button does through
 * onConfirm. A tap on the photo or a back action closes the screen with a custom exit animation.
 * The decoded bitmap is owned by this activity and recycled in onDestroy.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen100.R;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseViewImg extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
    protected PhotoView photoView;
    private Bitmap bitmap;

    @Override
    public final void onViewTap(View view, float x, float y) {
        // A tap anywhere on the photo closes the viewer.
        handleBack();
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        photoView = (PhotoView) findViewById(R.id.view_photo);
        photoView.setOnViewTapListener(this);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no URI only a message is shown, but the buttons below are still wired.
        if (uri == null) showLongMessage("图片无效");
        else {
            InputStream is = null;
            try {
                is = getContentResolver().openInputStream(uri);
                // decodeStream returns null for data it cannot decode, and setImageBitmap(null)
                // then leaves the view empty. Only FileNotFoundException is caught here.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not decoding succeeded.
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            photoView.setImageBitmap(bitmap);
        }

        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_redact).setOnClickListener(this);
        View set = findViewById(R.id.id_set);
        set.setOnClickListener(this);
        // The set button gets a listener but is hidden, so its onClick branch runs only if a
        // subclass makes it visible.
        set.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard prevents recycling twice. Nulling the field drops the reference to the freed
        // pixels.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
        System.gc();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.base_view_img;
    }

    protected abstract void onConfirm();

    @Override
    public final void handleBack() {
        finish();
        // Called right after finish, this makes the exit use the gift_back animations instead of
        // the default.
        overridePendingTransition(R.anim.gift_back_in, R.anim.gift_back_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_photo) handleBack();
        else if (id == R.id.id_back) new SaveImageTask(this).execute();
        else if (id == R.id.id_set) {
            // Opens the effect screen on the same image and type, asking for JPEG output, with
            // request code 5.
            Intent intent = new Intent();
            intent.setAction("com.fennelin.ps.action.image.effect");
            intent.setDataAndType(getIntent().getData(), "image/*");
            intent.putExtra("outputFormat", "JPEG");
            startActivityForResult(intent, 5);
        } else if (id == R.id.id_redact) onConfirm();
    }
}
