/*
 * Result of adding a local image, posted on LocalEventBus. flag marks success, and img holds the
 * recorded image or an empty OneImg. resultCode stays 0 unless it is set elsewhere.
 */
package com.fennelin.ps.lockscreen.service.data.image;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;

public final class ImageResult {
  public boolean flag;
  public int resultCode = 0;

  public ImgResponse.OneImg img;

  private ImageResult(boolean flag, ImgResponse.OneImg img) {
    this.flag = flag;
    this.img = img;
  }

  public static ImageResult success(ImgResponse.OneImg img) {
    return new ImageResult(true, img);
  }

  public static ImageResult failure(ImgResponse.OneImg img) {
    return new ImageResult(false, img);
  }

}
