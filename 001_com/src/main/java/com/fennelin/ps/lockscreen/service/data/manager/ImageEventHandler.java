/*
 * Reacts to the bus actions that ImageCarousel subscribes to and edits the carousel's shared
 * images list in place before telling its listener. Action 1 adds an image as the newest. Action 2
 * removes an image and rotates the list so the image currently shown comes first. Action 20 starts
 * a fresh download.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ls.common.module.common.image.ImgIdPrefs;
import com.fennelin.ps.lockscreen.service.data.image.ImageHelper;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ImageEventHandler implements EventListener {
    final ImageCarousel carousel;

    ImageEventHandler(ImageCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onEvent(Event event) {
        int curId;
        int curPos;
        List<ImgResponse.OneImg> list;
        switch (event.getAction()) {
            case 1:
                ImgResponse.OneImg oneImg = (ImgResponse.OneImg) event.getData();
                // Sorts the existing list by saveTime, newest first, so index 0 holds the largest
                // saveTime before the new image goes in.
                Collections.sort(carousel.images, new SaveTimeComparator(carousel, (byte) 0));
                // An image with no save time gets one 10 above the newest, so it stays first on a
                // later sort. For example, a top saveTime of 1000 gives 1010. With an empty list
                // it keeps 0.
                if (oneImg.saveTime == 0 && !carousel.images.isEmpty()) {
                    oneImg.saveTime = ((ImgResponse.OneImg) carousel.images.get(0)).saveTime + 10;
                }
                carousel.images.add(0, oneImg);
                if (carousel.listener != null) {
                    carousel.listener.onImagesUpdated(carousel.images, 0);
                    return;
                }
                return;
            case 2:
                Object data = event.getData();
                if (data != null && (data instanceof ImgResponse.OneImg)) {
                    ImgResponse.OneImg img = (ImgResponse.OneImg) data;
                    ImageManager.getInstance();
                    // This is the id of the image currently shown; the loop finds its index, or
                    // uses 0 when no entry has that id.
                    curId = ImgIdPrefs.getCurImgId();
                    // 查找当前图片的位置, 找不到时从头开始
                    curPos = 0;
                    while (true) {
                        if (curPos >= carousel.images.size()) {
                            curPos = 0;
                            break;
                        }
                        if (((ImgResponse.OneImg) carousel.images.get(curPos)).getId() == curId) {
                            break;
                        }
                        curPos++;
                    }

                    list = carousel.images;
                    ArrayList images2 = new ArrayList();
                    // Ends as the old-list index of the removed image, or 0 when no entry had its
                    // id, and is passed to the listener as the position.
                    int match2 = 0;

                    // 从当前位置开始重新排列, 并去掉被删除的图片
                    for (int match = curPos; match < list.size(); ++match) {
                        ImgResponse.OneImg curImg = (ImgResponse.OneImg) list.get(match);
                        if (img.getId() != curImg.id) {
                            images2.add(curImg);
                        } else {
                            match2 = match;
                        }
                    }

                    for (int match = 0; match < curPos; ++match) {
                        ImgResponse.OneImg curImg = (ImgResponse.OneImg) list.get(match);
                        if (img.getId() != curImg.id) {
                            images2.add(curImg);
                        } else {
                            match2 = match;
                        }
                    }
                    carousel.images.clear();
                    carousel.images.addAll(images2);
                    if (carousel.listener != null) {
                        carousel.listener.onImagesUpdated(carousel.images, match2);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                // Falls through to default, which only returns.
                ImageHelper.downloadImages(carousel.responseListener);
            default:
                return;
        }
    }
}
