/*
 * Handles a finished image download for ImageCarousel, unless the carousel was stopped. It rotates
 * the received list to start at the response's current position, marks that first image as read,
 * replaces the carousel's images and notifies its listener at position 0. An empty response leaves
 * the list untouched.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ls.common.module.common.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

final class ImageResponseListener extends NoopCallback {
    final ImageCarousel carousel;

    ImageResponseListener(ImageCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onResult(Object obj) {
        if (!carousel.stopped) {
            ImgResponse resp = (ImgResponse) obj;
            int pos = resp.currentPos;
            List<ImgResponse.OneImg> received = resp.imgs;
            if (!received.isEmpty()) {
                List<ImgResponse.OneImg> ordered = new ArrayList<ImgResponse.OneImg>();
                // Rotation example: imgs [A, B, C] with currentPos 1 becomes [B, C, A]. A
                // currentPos equal to the size keeps the original order.
                for (int i = pos; i < received.size(); i++) {
                    ordered.add(received.get(i));
                }
                for (int i = 0; i < pos; i++) {
                    ordered.add(received.get(i));
                }
                ImgResponse.OneImg img = ordered.get(0);
                ImageManager.getInstance();
                ImageManager.newImageDao();
                ImageDao.markRead(img);
                carousel.images.clear();
                carousel.images.addAll(ordered);
                if (carousel.listener != null) {
                    carousel.listener.onImagesUpdated(carousel.images, 0);
                }
            }
        }
    }
}
