/*
 * A Runnable and a Handler in one: run loads image records on a worker thread, then sends a
 * message that handleMessage delivers to the callback on the Looper the task was created on. Type
 * -1 lists all images; any other type lists the downloaded images starting from the current image
 * id.
 */
package com.fennelin.ps.lockscreen.service.data.image;

import android.os.Handler;
import android.os.Message;

import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ls.common.module.common.image.ImgIdPrefs;

public final class ImageLoadTask extends Handler implements Runnable {
  private int type;
  ImgResponse imgResponse = new ImgResponse();
  ModuleCallback callback;

  public ImageLoadTask(ModuleCallback callback, int type) {
    this.callback = callback;
    this.type = type;
  }

  @Override
  public void handleMessage(Message msg) {
    if (callback != null) {
      callback.onResult(imgResponse);
    }
  }

  @Override
  public void run() {
    ImageManager imageManager = ImageManager.getInstance();
    ImageDao manager = imageManager.newImageDao();
    // Seeds the default images before listing, so the first load already includes them.
    ImageHelper.insertDefaultImages();
    if (type == -1) {
      imgResponse.imgs = manager.listAllImgs("");
    } else {
      imgResponse.imgs = manager.listDownloadedImgs(ImgIdPrefs.getCurImgId(), "");
      if (imgResponse.imgs.isEmpty() && !"".equals("")) {
        imgResponse.imgs = manager.listDownloadedImgs(ImgIdPrefs.getCurImgId(), "");
      }
    }
    imgResponse.currentPos = manager.getPosition();
    // Clamps a stale position: 5 with three images, or -1, becomes 0.
    if (imgResponse.currentPos >= imgResponse.imgs.size() || imgResponse.currentPos < 0) {
      imgResponse.currentPos = 0;
    }
    sendEmptyMessage(0);
  }
}
