/*
 * Image display and disk-cache operations expressed over ImageView, DisplayImageOptions and
 * ImageLoadingListener; ImageLoaderHolder hands out ImageLoaderImpl as the implementation, which
 * delegates to the Universal Image Loader singleton.
 */
package com.fennelin.ls.common.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public interface ImageLoader {
  File getCacheFile(String url);

  void clearCache();

  void displayImage(String uri, ImageView imageView, int defaultResId);

  /**
   * In ImageLoaderImpl, width and height feed an ImageSizeAware wrapper;
   * displayImageSizedWithError uses the plain view when either is zero or less.
   */
  void displayImageSized(String uri, ImageView imageView, int width, int height);

  void displayImageSizedWithError(String uri, ImageView imageView, int defaultResId, int width, int height);

  void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options);

  void displayImageWithListener(String uri, ImageView imageView, ImageLoadingListener listener);

  void displayImageWithListenerAndOptions(String uri, ImageView imageView, ImageLoadingListener listener,
      DisplayImageOptions options);

  void displayThumbnail(String uri, ImageView imageView, ImageLoadingListener listener);

  void displayThumbnailWithOptions(String uri, ImageView imageView, ImageLoadingListener listener,
      DisplayImageOptions options);
}
