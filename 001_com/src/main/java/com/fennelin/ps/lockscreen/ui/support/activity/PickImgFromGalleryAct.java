/*
 * Takes the request code from the "actRequestCode" extra, defaulting to 1. Only code 1 with an OK
 * result leads on to the crop step, with the picked URI resolved to a file path; cancelling or any
 * other code just closes.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.image.decode.UriUtils;

// 打开系统的图片选择器，然后进入CutImgAct
public class PickImgFromGalleryAct extends BaseActivity {
    private int requestCode;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A caller passing any code other than 1 gets no crop step.
        requestCode = intent.getIntExtra("actRequestCode", 1);
        Intent innerIntent = new Intent();
        innerIntent.setType("image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(innerIntent, requestCode);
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    CutImgAct.start(this, UriUtils.getPathFromUri(data.getData(), this));
                    break;
            }
        }
        // The activity finishes for every result, whether the pick succeeded or was cancelled.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
