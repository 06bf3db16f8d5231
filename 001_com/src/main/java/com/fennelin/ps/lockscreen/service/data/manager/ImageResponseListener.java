package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ls.common.module.common.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the downloaded image list and stores it rotated so the server's current image comes
 * first.
 */
final class ImageResponseListener extends NoopCallback {
    final ImageCarousel carousel;

    ImageResponseListener(ImageCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onResult(Object obj) {
        // Ignores results that arrive after the carousel was stopped.
        if (!carousel.stopped) {
            ImgResponse resp = (ImgResponse) obj;
            int pos = resp.currentPos;
            List<ImgResponse.OneImg> l1 = resp.imgs;
            // An empty response leaves the current list and listener unchanged.
            if (!l1.isEmpty()) {
                List<ImgResponse.OneImg> l2 = new ArrayList<ImgResponse.OneImg>();
                // Rotation, for example with 4 images and currentPos 2, gives [2,3,0,1];
                // currentPos must lie within 0..size.
                for (int i = pos; i < l1.size(); i++) {
                    l2.add(l1.get(i));
                }
                for (int i = 0; i < pos; i++) {
                    l2.add(l1.get(i));
                }
                ImgResponse.OneImg img = l2.get(0);
                ImageManager.getInstance();
                ImageManager.newImageDao();
                // The image now shown first is marked as read.
                ImageDao.markRead(img);
                carousel.images.clear();
                carousel.images.addAll(l2);
                if (carousel.listener != null) {
                    carousel.listener.onImagesUpdated(carousel.images, 0);
                }
            }
        }
    }
}
