/*
 * Handles an image upload result. On success it looks up the upload entry for imageKey and asks
 * ImageManager to fetch that image by the entry's key.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse;
import com.fennelin.ls.common.module.common.image.ImageManager;

import java.util.HashMap;

final class UploadResultCallback extends NoopCallback {

    /**
     * The map is held by reference, so it is read when the result arrives, not when the callback
     * is built.
     */
    HashMap<String, UploadImgResponse.OneImgUploadResponse> responses;
    String imageKey;

    UploadResultCallback(HashMap<String, UploadImgResponse.OneImgUploadResponse> responses, String imageKey) {
        this.responses = responses;
        this.imageKey = imageKey;
    }

    // 带标记参数的构造方法，转调私有构造方法
    UploadResultCallback(HashMap responses, String imageKey, byte accessMarker) {
        this(responses, imageKey);
    }

    @Override
    public final void onResult(Object obj) {

        UploadImgResponse uploadImgResponse = (UploadImgResponse) obj;

        // Any status other than 0 is ignored.
        if (uploadImgResponse.status == 0) {
            UploadImgResponse.OneImgUploadResponse oneImg = responses.get(imageKey);
            ImageManager.getInstance().fetchImage(oneImg.key, 0);
        }
    }
}
