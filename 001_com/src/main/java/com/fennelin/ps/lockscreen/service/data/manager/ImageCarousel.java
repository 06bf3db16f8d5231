/*
 * Keeps the list of lock screen images and notifies a callback when the list changes. The
 * constructor subscribes an ImageEventHandler to bus actions 1, 2 and 20, and starts a download
 * whose result arrives in ImageResponseListener. Both helpers edit images in place and then notify
 * listener. stop unsubscribes and sets stopped, which makes later download results be ignored.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ps.lockscreen.service.data.image.ImageHelper;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;

import java.util.ArrayList;
import java.util.List;

public final class ImageCarousel {
    ImageListCallback listener;
    NoopCallback responseListener;
    /**
     * 图片
     */
    List<ImgResponse.OneImg> images;
    private EventListener eventHandler;
    private ImageHelper repository;
    /**
     * Read by ImageResponseListener; while it is true, download results are dropped.
     */
    boolean stopped;

    public ImageCarousel() {
        this.images = new ArrayList<ImgResponse.OneImg>();
        this.eventHandler = new ImageEventHandler(this);
        this.responseListener = new ImageResponseListener(this);
        // unregisterListeners also sets stopped to true, so stopped is reset to false only after
        // the three registrations below.
        unregisterListeners();
        LocalEventBus.getInstance().addListener(1, this.eventHandler);
        LocalEventBus.getInstance().addListener(2, this.eventHandler);
        LocalEventBus.getInstance().addListener(20, this.eventHandler);
        this.stopped = false;

        this.repository = new ImageHelper();
        ImageHelper.downloadImages(this.responseListener);
    }

    /**
     * 注销监听资源
     */
    private void unregisterListeners() {
        this.stopped = true;
        LocalEventBus.getInstance().removeListener(1, this.eventHandler);
        LocalEventBus.getInstance().removeListener(2, this.eventHandler);
        LocalEventBus.getInstance().removeListener(20, this.eventHandler);
    }

    /**
     * Returns the live list, not a copy; the event and response handlers clear and refill it in
     * place.
     */
    public final List<ImgResponse.OneImg> getImages() {
        return this.images;
    }

    public final void setListener(ImageListCallback listener) {
        this.listener = listener;
        if (this.listener != null) {
            // With no images yet, a download is started and the listener is served when the
            // response arrives; otherwise it gets the current list at position 0 right away.
            if (this.images == null || this.images.isEmpty()) {
                ImageHelper.downloadImages(this.responseListener);
            } else {
                this.listener.onImagesUpdated(this.images, 0);
            }
        }
    }

    public final void clearListener() {
        this.listener = null;
    }

    public final void stop() {
        this.listener = null;
        unregisterListeners();
    }
}
